/*
 * Builds analytics parameter maps from favorite entities (NailEntity, EvteTraEntity) and passes
 * them to the CollectDataUtils and CommonCollectData reporters. Each entity-based method fills the
 * same four keys: ttl, src, clt_type and url. The detail methods send that map directly under
 * their own event id. The click methods for both entity types route it through
 * reportBtnClickWithParams, which wraps it as JSON under "info" next to page, btn and user_type.
 * The object keeps no state, so the methods can be called in any order.
 */
package com.vivo.favorite.utils

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.vivo.favorite.UIApplication
import com.vivo.favorite.model.NailEntity
import com.vivo.favorite.model.EvteTraEntity
import app.favorite.report.CollectDataUtils
import app.favorite.report.CommonCollectData
import app.util.FavoriteLog

object CollectNailData {

	@JvmStatic
	fun reportBtnClick(favorite: EvteTraEntity?, btnName: String, from: String) {
		// A null favorite is still reported when from is "lp_d", but without a parameter map; for
		// any other source it is only logged.
		if (favorite == null) {
			FavoriteLog.error("CollectNailData", "btnClickEvent: favorite is null")
			if (TextUtils.equals(from, "lp_d")) {
				CommonCollectData.reportPageEventOverseas(btnName, from)
			}
			return
		}

		val map = HashMap<String, String>()
		var item = favorite.title
		map["ttl"] = item


		item = favorite.packageName
		map["src"] = item

		// Favorite type 6 is reported as "4", every other type as "1"
		item = if (6 == favorite.favoriteType) {
			"4"
		} else {
			"1"
		}
		map["clt_type"] = item
		item = favorite.url
		map["url"] = item

		CommonCollectData.reportPageEventOverseas(btnName, from, map)
	}


	@JvmStatic
	fun reportBtnClickWithParams(
		btnName: String,
		btnFromPage: String,
		vararg infoParams: Map<String, String>
	) {
		val gson = GsonBuilder().disableHtmlEscaping().create()

		val reportMap: MutableMap<String, String> = HashMap()
		reportMap["page"] = btnFromPage
		reportMap["btn"] = btnName
		reportMap["user_type"] = CommonCollectData.getUserType()

		// Only the first map is serialized and any further varargs are ignored; for example
		// {ttl=A, url=u} becomes info {"ttl":"A","url":"u"}, and with no maps info is an empty
		// string.
		if (infoParams.isNotEmpty()) {
			reportMap["info"] = gson.toJson(infoParams[0])
		} else {
			reportMap["info"] = ""
		}

		CollectDataUtils.reportTraceDelayEventChecked(
			"027|001|01|059", reportMap
		)
	}


	@JvmStatic
	fun reportNailDetail(nailEntity: NailEntity?) {
		// Detail events need the entity's fields, so a null entity is logged and nothing is sent.
		if (nailEntity == null) {
			FavoriteLog.error("CollectNailData", "nailDetail: nailEntity is null")
			return
		}
		val map = HashMap<String, String>()
		var item = nailEntity.title
		map["ttl"] = item
		item = nailEntity.packageName
		map["src"] = item
		item = if (6 == nailEntity.favoriteType) {
			"4"
		} else {
			"1"
		}
		map["clt_type"] = item
		item = nailEntity.url
		map["url"] = item
		CollectDataUtils.reportTraceDelayEvent(
			"030|000|02|059",
			map
		)
	}

	@JvmStatic
	fun reportNailBtnClick(nailEntity: NailEntity?, btnName: String, pageFrom: String) {
		// Unlike reportNailDetail, a null entity is dropped here without a log entry.
		if (nailEntity == null) {
			return
		}
		val map = HashMap<String, String>()
		var item = nailEntity.title
		map["ttl"] = item

		item = nailEntity.packageName
		map["src"] = item
		item = if (6 == nailEntity.favoriteType) {
			"4"
		} else {
			"1"
		}
		map["clt_type"] = item
		item = nailEntity.url
		map["url"] = item
		// Going through reportBtnClickWithParams means these fields arrive as the JSON "info"
		// value, not as separate top-level keys.
		reportBtnClickWithParams(btnName, pageFrom, map)
	}

	@JvmStatic
	fun reportEvteTraBtnClick(
		evteTraEntity: EvteTraEntity?,
		btnName: String, pageFrom: String
	) {
		if (evteTraEntity == null) {
			return
		}
		val map = HashMap<String, String>()
		var item = evteTraEntity.getTitle()
		map["ttl"] = item
		item = evteTraEntity.getPackageName()
		map["src"] = item
		item = if (6 == evteTraEntity.favoriteType) {
			"4"
		} else {
			"1"
		}
		map["clt_type"] = item
		item = evteTraEntity.getUrl()
		map["url"] = item
		reportBtnClickWithParams(btnName, pageFrom, map)
	}

	@JvmStatic
	fun reportEvteTraDetail(evteTraEntity: EvteTraEntity?) {
		if (evteTraEntity == null) {
			FavoriteLog.error(
				"CollectNailData",
				"evteTraDetail: evteTraEntity is null"
			)
			return
		}
		val map = HashMap<String, String>()
		var item = evteTraEntity.getTitle()
		map["ttl"] = item
		item = evteTraEntity.getPackageName()
		map["src"] = item
		item = if (6 == evteTraEntity.favoriteType) {
			"4"
		} else {
			"1"
		}

		map["clt_type"] = item
		item = evteTraEntity.getUrl()
		map["url"] = item
		CollectDataUtils.reportTraceDelayEvent(
			"031|000|02|059",
			map
		)
	}

	@JvmStatic
	fun reportEnterDuration(enterTimestamp: Long, page: String) {
		val params = HashMap<String, String>()
		val enterSource = UIApplication.getApplicationEnterSource()
		// TextUtils.isEmpty is also true for null, so no duration event is sent until an enter
		// source has been recorded.
		if (TextUtils.isEmpty(enterSource)) {
			return
		}
		params["e_s"] = enterSource
		// Elapsed milliseconds since entering the page; for example, entering at 10000 and
		// reporting at 13500 gives "3500".
		params["e_dur"] =
			(System.currentTimeMillis() - enterTimestamp).toString()
		params["page"] = page

		CollectDataUtils.reportTraceDelayEventChecked(
			"004|001|28|059",
			params
		)
	}
}
