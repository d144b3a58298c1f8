/*
 * Compiled SQL statement with parameter binding and execution, returned by
 * SupportDatabase.compileStatement.
 */
package app.db;

public interface SupportStatement {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void clearBindings();

    void close();

    Object getDelegate();

    long executeInsert();

    void execute();
}
