/*
 * Bundles a person, the name read from a card, the card itself and a TipStatus code so they can
 * travel together before saving. All fields are public, set by the constructor and still writable
 * afterwards.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;

/**
 * 保存人物卡前, 对人物卡添加的补充信息，用来提示前端
 */
public class SavePersonCard {

    public Person person;
    public String cardPersonName;
    public PersonCard personCard;
    @TipStatus
    public int tipStatus;

    public SavePersonCard(Person person, String cardPersonName, PersonCard personCard, @TipStatus int tipStatus) {
        this.person = person;
        this.cardPersonName = cardPersonName;
        this.personCard = personCard;
        this.tipStatus = tipStatus;
    }

    /**
     * Declares its constants only, so the compiler does not limit tipStatus to values 1 through 4.
     */
    public @interface TipStatus {
        int TIP_NAME = 1;
        int TIP_EXIST_PERSON_CARD = 2;
        int TIP_EXIST_PERSON_CARD_MULTI = 3;
        int TIP_PERSON_IS_SELF = 4;
    }
}
