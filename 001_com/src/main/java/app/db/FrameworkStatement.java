/*
 * Wraps an Android SQLiteStatement behind SupportStatement and forwards binds, execution and close
 * unchanged; getDelegate returns the wrapped statement.
 */
package app.db;

import android.database.sqlite.SQLiteStatement;

public class FrameworkStatement implements SupportStatement {
    private final SQLiteStatement statement;

    public FrameworkStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public Object getDelegate() {
        return statement;
    }


    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void execute() {
        statement.execute();
    }
}
