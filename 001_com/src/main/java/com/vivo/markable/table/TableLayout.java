/*
 * A View that draws a grid of string cells as a table of single lines. onMeasure sizes each column
 * to its widest cell text and each row to the first-line height of its first cell, then adds
 * padding and borders. onDraw reads the widths, heights and baselines that onMeasure writes, so
 * measuring must come first. The cells, counts, arrays, paint and style must all be set before
 * either call. Each cell takes its content size plus cell padding, with a borderWidth strip before
 * every row and column and one more after the last.
 */
package com.vivo.markable.table;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public class TableLayout extends View {
    String[][] cells;
    int[] columnWidths;
    int[] rowHeights;
    int[] baselines;
    int rowCount;
    int columnCount;
    TextPaint paint;
    TableStyle style;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.save();
        int deltaX = style.paddingLeft;
        int deltaY = style.paddingTop;
        canvas.translate(deltaX, deltaY);


        // Backgrounds start just past the first border. The provider receives (row, column) as the
        // point's x and y and returns a color resource id, which getColor resolves.
        if(null != style.cellBackgroundColorProvider) {
            Point pos = new Point();
            int currentX, currentY = style.borderWidth;
            for(int i = 0; i < rowCount; i++) {
                currentX = style.borderWidth;
                for(int j = 0; j < columnCount; j++) {
                    pos.set(i, j);

                    paint.setColor(getContext().getColor(style.cellBackgroundColorProvider.apply(pos)));
                    canvas.drawRect(currentX, currentY,
                            currentX + columnWidths[j] + style.cellPaddingLeft + style.cellPaddingRight,
                            currentY + rowHeights[i] + style.cellPaddingTop + style.cellPaddingBottom, paint);
                    currentX += columnWidths[j] + style.borderWidth + style.cellPaddingLeft + style.cellPaddingRight;
                }
                currentY += rowHeights[i] + style.borderWidth + style.cellPaddingTop + style.cellPaddingBottom;
            }
        }


        // Border strips span the measured size minus the view padding, so they reach the table's
        // outer edge.
        int tableW = getMeasuredWidth() - style.paddingLeft - style.paddingRight;
        int tableH = getMeasuredHeight() - style.paddingTop - style.paddingBottom;

        paint.setColor(getContext().getColor(style.borderColor));

        // One horizontal strip sits above each row and one after the last. Example: two rows of
        // height 20, border 1, cell padding 4 top and 4 bottom gives strips at y 0, 29 and 58.
        int y = 0;
        for(int i = 0; i < rowCount; i++) {
            canvas.drawRect(0, y, tableW,
                    y + style.borderWidth, paint);
            y += rowHeights[i] + style.borderWidth + style.cellPaddingTop + style.cellPaddingBottom;
        }
        canvas.drawRect(0, y, tableW,
                y + style.borderWidth, paint);


        // Vertical strips step across the columns the same way, with a final strip after the last
        // column.
        int x = 0;
        for(int i = 0; i < columnCount; i++) {
            canvas.drawRect(x, 0,
                    x + style.borderWidth, tableH, paint);
            x += columnWidths[i] + style.borderWidth + style.cellPaddingLeft + style.cellPaddingRight;
        }
        canvas.drawRect(x, 0,
                x + style.borderWidth, tableH, paint);


        paint.setColor(getContext().getColor(style.textColor));
        // Text starts after the border and the cell padding. baselines[i] is the distance from the
        // row top to the first line's baseline.
        int baseline = style.borderWidth + style.cellPaddingTop;
        for(int i = 0; i < rowCount; i++) {
            x = style.borderWidth + style.cellPaddingLeft;
            for(int j = 0; j < columnCount; j++) {
                // A null cell leaves its area showing only the background.
                if(null != cells[i][j]) {
                    canvas.drawText(cells[i][j], x, baseline + baselines[i], paint);
                }

                x += columnWidths[j] + style.borderWidth + style.cellPaddingLeft + style.cellPaddingRight;
            }
            baseline += rowHeights[i] + style.borderWidth + style.cellPaddingTop + style.cellPaddingBottom;
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Holds, per column, the cell text with the largest measured width so far.
        String[] widestWord = new String[columnCount];

        StaticLayout layout;

        for(int i = 0; i < rowCount; i++) {
            for(int j = 0; j < columnCount; j++) {
                if(null != cells[i][j]) {
                    float widestCellWidth = null != widestWord[j]?
                            paint.measureText(widestWord[j]):
                            0;
                    float cellWidth = null != cells[i][j]?
                            paint.measureText(cells[i][j]): 0;
                    // Only a strictly wider cell replaces the current one, so on a tie the earlier
                    // row wins.
                    if(cellWidth > widestCellWidth) {
                        columnWidths[j] = (int)(cellWidth + 0.5f);
                        widestWord[j] = cells[i][j];
                    }
                }
            }



            // Row height depends only on the first column's text. An empty first cell is measured
            // as the text "A". The 10000 px layout width keeps ordinary text on one line.
            String cellText = null == cells[i][0] ? "A" : cells[i][0];
            layout = new StaticLayout(cellText, 0, cellText.length(), paint, 10000, Layout.Alignment.ALIGN_NORMAL,
                    0.0f, 0.0f, true);

            // Row height is the first line's top-to-bottom extent. The baseline is its offset from
            // the row top, which onDraw adds to each row's start.
            rowHeights[i] = layout.getLineBottom(0) - layout.getLineTop(0);
            baselines[i] = layout.getLineBaseline(0);
        }

        int tableW = 0;
        for(int i = 0; i < columnWidths.length; i++) {
            String cellText = null == widestWord[i] ? "A" : widestWord[i];


            // The line width of the column's widest text replaces the rounded measureText value
            // stored in the loop. A column with no text gets the width of "A".
            int cellWidth = (int)(new StaticLayout(cellText, 0, cellText.length(), paint, 10000, Layout.Alignment.ALIGN_NORMAL,
                    0.0f, 0.0f, true).getLineWidth(0));
            columnWidths[i] = cellWidth;
            tableW += cellWidth;
        }





        int tableH = 0;
        for (int rowHeight : rowHeights) {
            tableH += rowHeight;
        }


        // Example: 3 columns, border 1, cell padding 4 left and 4 right, view padding 0 add 4×1 +
        // 3×8 = 28 to the summed column widths.
        tableW += style.paddingLeft + style.paddingRight + (columnCount + 1) * style.borderWidth
                + columnCount * (style.cellPaddingLeft + style.cellPaddingRight);


        tableH += style.paddingTop + style.paddingBottom + (rowCount + 1) * style.borderWidth
                + rowCount * (style.cellPaddingTop + style.cellPaddingBottom);

        setMeasuredDimension(
                tableW,
                tableH);
    }
}
