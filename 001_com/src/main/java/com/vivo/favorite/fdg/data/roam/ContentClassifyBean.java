/*
 * Holds one int classification; isValid accepts only 1 through 7, so the default 0 is invalid.
 */
package com.vivo.favorite.fdg.data.roam;

class ContentClassifyBean {

  private int classification;

  public int getClassification() {
    return classification;
  }

  boolean isValid() {
    return classification > 0 && classification < 8;
  }

  public void setClassification(int classification) {
    this.classification = classification;
  }
}
