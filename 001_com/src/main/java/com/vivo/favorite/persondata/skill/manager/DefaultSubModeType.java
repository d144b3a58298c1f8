/*
 * Annotation type holding string constants that name card sub-modes, such as bank card, ID card,
 * passport and licences, each value a lowercase form of its constant name.
 */
package com.vivo.favorite.persondata.skill.manager;

public @interface DefaultSubModeType {
    String CARD_TYPE_BANK = "card_type_bank";
    String CARD_TYPE_DRIVING_LICENCE = "card_type_driving_licence";
    String CARD_TYPE_HOUSEHOLD_REGISTER = "card_type_household_register";
    String CARD_TYPE_ID = "card_type_id";
    String CARD_TYPE_ONLY_CARD_A4 = "card_type_only_card_a4";
    String CARD_TYPE_PASSPORT = "card_type_passport";
    String CARD_TYPE_VEHICLE_LICENSE = "card_type_vehicle_license";
}
