/*
 * Integer codes for person-data actions, grouped on an annotation type; the twelve values run from
 * 0 to 11 without duplicates, and 0 stands for no action.
 */
package com.vivo.favorite.persondata.skill.manager;

public @interface PersonDataActionType {
    int PERSON_DATA_IMAGE_URI = 10;
    int PERSON_DATA_TYPE_ADD_ACTIVITY = 3;
    int PERSON_DATA_TYPE_ADD_DIALOG = 2;
    int PERSON_DATA_TYPE_ADD_DIALOG_AUTO = 5;
    int PERSON_DATA_TYPE_ADD_DIALOG_NO_PIC = 4;
    int PERSON_DATA_TYPE_CARD_SEND_DIALOG = 8;
    int PERSON_DATA_TYPE_CIRCLE_SEARCH_DIALOG = 7;
    int PERSON_DATA_TYPE_DETAIL_ACTIVITY = 6;
    int PERSON_DATA_TYPE_HOME = 1;
    int PERSON_DATA_TYPE_NONE = 0;
    int PERSON_DATA_TYPE_NO_AI = 9;
    int VISA_FILL_ADD_DIALOG_PERSON_CARD = 11;
}
