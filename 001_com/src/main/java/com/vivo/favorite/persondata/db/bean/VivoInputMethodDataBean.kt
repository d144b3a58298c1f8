/*
 * Mutable record of one person's profile: single string fields for identity and name details, plus
 * many String-to-String maps for numbers, addresses and document details.
 */
package com.vivo.favorite.persondata.db.bean

class VivoInputMethodDataBean {
    /**
     * All string fields start null.
     */
    var id: String? = null
    var commonCardNumber: String? = null
    var personName: String? = null
    var relationshipType: String? = null
    var personalBirthDate: String? = null
    var firstName: String? = null
    var lastName: String? = null
    /**
     * Each map starts as an empty read-only map, so a reader never needs a null check, and callers
     * replace a map rather than add to it.
     */
    var phoneNumberList: Map<String, String> = emptyMap()
    var emailList: Map<String, String> = emptyMap()
    var detailAddressList: Map<String, String> = emptyMap()
    var companyAddressList: Map<String, String> = emptyMap()
    var personDriveList: Map<String, String> = emptyMap()
    var carDriveList: Map<String, String> = emptyMap()
    var idNumber: Map<String, String> = emptyMap()
    var cardNumberList: Map<String, String> = emptyMap()
    var passportNumber: Map<String, String> = emptyMap()
    var taxpayerNumberList: Map<String, String> = emptyMap()
    var socialSecurityNumberList: Map<String, String> = emptyMap()
    var travelPermitNumberList: Map<String, String> = emptyMap()
    var degreeCertificateNumberList: Map<String, String> = emptyMap()
    var graduationCertificateNumberList: Map<String, String> = emptyMap()
}
