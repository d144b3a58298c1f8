/*
 * Stores the x and y of four corners as eight independent floats with plain accessors; nothing
 * ties them together, so a corner that is never set reads back as 0.0f.
 */
package com.vivo.favorite.fdg.data;

/**
 * 四个角的坐标信息
 */
public class CornerNodeInfo {
    //左上角坐标：leftX, leftY
    private float leftTopX;
    private float leftTopY;
    //左下角坐标：leftX, leftY
    private float leftBottomX;
    private float leftBottomY;
    //右上角坐标：rightX, rightY
    private float rightTopX;
    private float rightTopY;
    //右下角坐标：rightX, rightY
    private float rightBottomX;
    private float rightBottomY;
    
    /**
     * Getters and setters are grouped by accessor kind rather than by corner, and each only reads
     * or writes its own field with no validation, so points that do not form a rectangle are
     * accepted.
     */
    public float getLeftBottomX() {
        return leftBottomX;
    }
    
    public float getLeftBottomY() {
        return leftBottomY;
    }
    
    public float getLeftTopX() {
        return leftTopX;
    }
    
    public float getLeftTopY() {
        return leftTopY;
    }
    
    public float getRightBottomX() {
        return rightBottomX;
    }
    
    public float getRightBottomY() {
        return rightBottomY;
    }
    
    public float getRightTopX() {
        return rightTopX;
    }
    
    public float getRightTopY() {
        return rightTopY;
    }
    
    /**
     * A corner is only complete after both its X and Y setters run; setting one leaves the other
     * at its previous value.
     */
    public void setLeftBottomX(float leftBottomX) {
        this.leftBottomX = leftBottomX;
    }
    
    public void setLeftBottomY(float leftBottomY) {
        this.leftBottomY = leftBottomY;
    }
    
    public void setLeftTopX(float leftTopX) {
        this.leftTopX = leftTopX;
    }
    
    public void setLeftTopY(float leftTopY) {
        this.leftTopY = leftTopY;
    }
    
    public void setRightBottomX(float rightBottomX) {
        this.rightBottomX = rightBottomX;
    }
    
    public void setRightBottomY(float rightBottomY) {
        this.rightBottomY = rightBottomY;
    }
    
    public void setRightTopX(float rightTopX) {
        this.rightTopX = rightTopX;
    }
    
    public void setRightTopY(float rightTopY) {
        this.rightTopY = rightTopY;
    }
}
