/*
 * Holds one collect record whose identity is id, stage and createTime. Its operationStage getter
 * maps stage through CollectManager and may reset createTime. That reset moves showTime, equals
 * and hashCode.
 */
package com.vivo.favorite.collect.data.bean

import com.vivo.favorite.collect.catcher.CollectManager
import com.vivo.favorite.collect.data.CollectConstant
import com.vivo.favorite.collect.db.bean.CollectInfoBean

data class CollectBean @JvmOverloads constructor(
  var id: Long = 0,
  @CollectConstant.CollectStage
  var stage: Int = 0,
  var createTime: Long = System.currentTimeMillis()
) {

  var retryNum = 0
  /**
   * Copied from id once at construction, so later id changes do not reach it, and ids beyond the
   * Int range are truncated by toInt.
   */
  var notifyId = id.toInt()
  var collectInfoBean: CollectInfoBean ?= null

  /**
   * 发送时间，读取时为距 createTime 的时长
   */
  var showTime = 0L
    get() = System.currentTimeMillis() - createTime
  var apkName: String ?= null

  /**
   * 跳转到详情页面
   */
  var isJumpDetailFragment = false

  /**
   * 收藏是否成功
   */
  var collectSuccess = 0

  var canceled = 0

  @CollectConstant.OperationStage
  var operationStage: Int = 0
    get() {
      val toOperationStage = CollectManager.get().toOperationStage(stage)
      // 当前阶段为 2 而真实阶段为 1 时，回到阶段 0 并重新计时
      if (field == 2 && toOperationStage == 1) {
        field = 0
        createTime = System.currentTimeMillis()
      } else {
        field = toOperationStage
      }
      return field
    }

  /**
   * Only id, stage and createTime count here, so reading operationStage can change equality and
   * hash while the bean sits in a set or map.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CollectBean) return false
    if (id != other.id) return false
    if (stage != other.stage) return false
    if (createTime != other.createTime) return false
    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + stage.hashCode()
    result = 31 * result + createTime.hashCode()
    return result
  }

  override fun toString(): String {
    return "CollectBean(id=$id, stage=$stage, createTime=$createTime)"
  }
}
