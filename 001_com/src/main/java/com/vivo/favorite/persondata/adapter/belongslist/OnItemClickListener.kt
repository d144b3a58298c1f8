/*
 * Callback contract that reports a clicked item's adapter position.
 */
package com.vivo.favorite.persondata.adapter.belongslist

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
