/*
 * Wraps a replaceable list of PersonBean, equal to another profile when the lists match element by
 * element in order.
 */
package com.vivo.memorykit.bean.service

class PersonProfileBean(
        var personBeanList: ArrayList<PersonBean> = arrayListOf()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonProfileBean) return false

        if (personBeanList != other.personBeanList) return false

        return true
    }

    /**
     * An empty list hashes to 1.
     */
    override fun hashCode(): Int {
        return personBeanList.hashCode()
    }

    override fun toString(): String {
        return "PersonProfileBean(personBeanList=$personBeanList)"
    }


}
