/*
 * Holds one memory record as a mutable bean that Android components can pass as a Parcel and that
 * can be copied with clone(). writeToParcel and the Parcel constructor must move the same fields
 * in the same order. The transient origin* values and originAttachmentInfoList are outside that
 * exchange. getMemoryClassificationValue resolves the effective classification through
 * EditControl.classificationMap, and getPositionInList finds this bean in a list by guid.
 * getVcodeLog builds a log line that records title and note only by their length.
 */
package com.vivo.favorite.memory.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.memory.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import edit.EditControl;

public class MemoryInfoBean implements Parcelable, Cloneable {

  private @DataStatus int status = 0;
  private String guid;
  private long aieMemoryId;
  private @MemoryPieceType int type;
  private String title;
  private String note;
  private long moodId;
  private long createTime; // 创建时间
  private long updateTime; // 更新时间
  private boolean isTop; // 是否置顶
  private long startTime; // 开始时间
  private long endTime; // 结束时间
  private long sortTime;  // 排序时间
  private long recommendTime; // 推荐时间
  /**
   * Although transient, this list is written to and read from the Parcel. clone() replaces it with
   * a new list of element clones, while setAttachmentInfoList swaps the reference without copying.
   */
  private transient List<AttachmentInfoBean> attachmentInfoList = new ArrayList<>();
  /**
   * Neither parceled nor deep-copied. A bean rebuilt from a Parcel gets a fresh empty list, and a
   * clone shares this same list object with its source.
   */
  private transient List<AttachmentInfoBean> originAttachmentInfoList =new ArrayList<>();
  /**
   * Transient but still carried in the Parcel and printed first by getVcodeLog; getPositionInList
   * searches by guid and ignores it.
   */
  private transient int index;
  /**
   * Starts true, so a bean built by either public constructor stays folded until setFold(false);
   * the Parcel carries the sender's value.
   */
  private transient boolean isFold = true;
  private @SummaryType int summaryType = 0;
  private @DateTimeUtils.TimePeriodType int timePeriodType = 1000; // 时间段类型
  private String aieSessionId;
  /**
   * Defaults to "0"; getMemoryClassificationValue falls back to it only when
   * memoryClassificationUpdate is empty.
   */
  private String memoryClassification= "0";
  private String memoryClassificationUpdate;
  private String label;
  private String deleteLabel;
  private int syncAieState = 0;
  private String extraData;
  private @AssociationStatus int associationStatus = 0;
  private String summaryTitle;
  private String source;
  private long deletedTime;
  /**
   * Set only through their setters and left out of the Parcel; clone() copies these references as
   * they are.
   */
  private transient String originExtraData;
  private transient String originTitle;
  private transient String originNote;

  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering a
   * field on one side but not the other shifts every later read.
   */
  protected MemoryInfoBean(Parcel in) {
    guid = in.readString();
    aieMemoryId = in.readLong();
    type = in.readInt();
    title = in.readString();
    note = in.readString();
    moodId = in.readLong();
    createTime = in.readLong();
    updateTime = in.readLong();
    isTop = in.readBoolean();
    status = in.readInt();
    startTime = in.readLong();
    endTime = in.readLong();
    attachmentInfoList = in.createTypedArrayList(AttachmentInfoBean.CREATOR);
    isFold = in.readBoolean();
    recommendTime = in.readLong();
    summaryType = in.readInt();
    sortTime = in.readLong();
    timePeriodType = in.readInt();
    index = in.readInt();
    aieSessionId = in.readString();
    memoryClassification = in.readString();
    label = in.readString();
    deleteLabel = in.readString();
    syncAieState = in.readInt();
    extraData = in.readString();
    associationStatus = in.readInt();
    summaryTitle = in.readString();
    source = in.readString();
    memoryClassificationUpdate = in.readString();
  }

  /**
   * Android's Parcelable machinery looks up this public static field by name to rebuild single
   * beans and arrays of them.
   */
  public static final Creator<MemoryInfoBean> CREATOR = new Creator<MemoryInfoBean>() {
    @Override
    public MemoryInfoBean createFromParcel(Parcel in) {
      return new MemoryInfoBean(in);
    }

    @Override
    public MemoryInfoBean[] newArray(int size) {
      return new MemoryInfoBean[size];
    }
  };

  /**
   * Object.clone copies every field shallowly, and then the attachment list is replaced by a new
   * list of each element's clone(), so editing attachments on the copy leaves the source
   * untouched. A null or empty attachmentInfoList becomes a new empty list.
   */
  @Override
  public MemoryInfoBean clone() throws CloneNotSupportedException {
    MemoryInfoBean cloneBean = (MemoryInfoBean)super.clone();
    List<AttachmentInfoBean> cloneAttachmentList = new ArrayList<>();
    if (attachmentInfoList != null && !attachmentInfoList.isEmpty()) {
      for (AttachmentInfoBean attachmentInfoBean : attachmentInfoList) {
        cloneAttachmentList.add(attachmentInfoBean.clone());
      }
    }
    cloneBean.setAttachmentInfoList(cloneAttachmentList);
    return cloneBean;
  }

  /**
   * Leaves every field at its declared default, for example status 0, timePeriodType 1000,
   * memoryClassification "0" and two empty attachment lists.
   */
  public MemoryInfoBean() {
  }

  /**
   * Fills every stored field from positional arguments but no transient one, so index is 0, isFold
   * is true and both attachment lists are empty. Neighbouring parameters such as recommendTime,
   * startTime and endTime are all long, so the compiler will not catch them passed in the wrong
   * order.
   */
  public MemoryInfoBean(String guid, long aieMemoryId, int type, String title, String note,
      long moodId, long createTime, long updateTime, boolean isTop, int status, long recommendTime,
      long startTime, long endTime, int summaryType, long sortTime,
      int timePeriodType, String aieSessionId, String memoryClassification, String memoryClassificationUpdate,
      String label,String deleteLabel, int syncAieState, String extraData,
      int associationStatus, String summaryTitle,String source, long deletedTime) {
    this.guid = guid;
    this.aieMemoryId = aieMemoryId;
    this.type = type;
    this.title = title;
    this.note = note;
    this.moodId = moodId;
    this.createTime = createTime;
    this.updateTime = updateTime;
    this.isTop = isTop;
    this.status = status;
    this.recommendTime = recommendTime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.summaryType = summaryType;
    this.sortTime = sortTime;
    this.timePeriodType = timePeriodType;
    this.aieSessionId = aieSessionId;
    this.memoryClassification = memoryClassification;
    this.memoryClassificationUpdate = memoryClassificationUpdate;
    this.label = label;
    this.deleteLabel = deleteLabel;
    this.syncAieState = syncAieState;
    this.extraData = extraData;
    this.associationStatus = associationStatus;
    this.summaryTitle = summaryTitle;
    this.source = source;
    this.deletedTime = deletedTime;
  }

  /**
   * Returns 0 because the parcel holds no file descriptors or other special objects.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public long getAieMemoryId() {
    return aieMemoryId;
  }

  public String getAieSessionId() {
    return aieSessionId;
  }

  public int getAssociationStatus() {
    return associationStatus;
  }

  public List<AttachmentInfoBean> getAttachmentInfoList() {
    return attachmentInfoList;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getDeleteLabel() {
    return deleteLabel;
  }

  public long getDeletedTime() {
    return deletedTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public String getExtraData() {
    return extraData;
  }

  public String getGuid() {
    return guid;
  }

  public int getIndex() {
    return index;
  }

  public boolean getIsTop() {
    return isTop;
  }

  public String getLabel() {
    return label;
  }

  public String getMemoryClassification() {
    return memoryClassification;
  }

  public String getMemoryClassificationUpdate() {
    return memoryClassificationUpdate;
  }

  /**
   * Uses memoryClassificationUpdate when StringUtil.isNotEmpty accepts it, and
   * memoryClassification otherwise, then maps the chosen key to its Classification's group id. For
   * example, with no update and memoryClassification "0", the key "0" is looked up. If the map has
   * no such entry, or the entry's group id is null, "0" itself is returned.
   */
  public String getMemoryClassificationValue() {
    String value;
    if (StringUtil.isNotEmpty(memoryClassificationUpdate)) {
      value = memoryClassificationUpdate;
    } else {
      value= memoryClassification;
    }

    Classification classification = EditControl.classificationMap.get(value);

    return classification == null || classification.getGroupId() == null ? value : classification.getGroupId();
  }

  public long getMoodId() {
    return moodId;
  }

  public String getNote() {
    return note;
  }

  public List<AttachmentInfoBean> getOriginAttachmentInfoList() {
    return originAttachmentInfoList;
  }

  public String getOriginExtraData() {
    return originExtraData;
  }

  public String getOriginNote() {
    return originNote;
  }

  public String getOriginTitle() {
    return originTitle;
  }

  /**
   * Matches by guid equality, not by reference, and returns the first matching index. For example,
   * searching [null, bean g1, bean g2] from a bean with guid g2 skips the null and returns 2. The
   * result is -1 for an empty list, when StringUtil.isNotEmpty rejects this bean's guid, or when
   * nothing matches.
   */
  public int getPositionInList(List<MemoryInfoBean> memoryList) {
    if (CollectionUtils.isCollectionEmpty(memoryList)) {
      return -1;
    }
    for (int index = 0; index < memoryList.size(); index++) {
      if (memoryList.get(index) == null) {
        continue;
      }
      if (StringUtil.isNotEmpty(getGuid()) && getGuid().equals(memoryList.get(index).getGuid())) {
        return index;
      }
    }
    return -1;
  }

  public long getRecommendTime() {
    return recommendTime;
  }

  public long getSortTime() {
    return sortTime;
  }

  public String getSource() {
    return source;
  }

  public long getStartTime() {
    return startTime;
  }

  public int getStatus() {
    return status;
  }

  public String getSummaryTitle() {
    return summaryTitle;
  }

  public @SummaryType int getSummaryType() {
    return summaryType;
  }

  public int getSyncAieState() {
    return syncAieState;
  }

  public @DateTimeUtils.TimePeriodType int getTimePeriodType() {
    return timePeriodType;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  /**
   * Builds a diagnostic string from selected fields, leaving out label, extraData, summaryTitle
   * and the later fields. Title and note appear only as character counts, so the title "abc" shows
   * as title='3' and a null note as note='0'.
   */
  public String getVcodeLog() {
    StringBuilder builder = new StringBuilder();
    builder.append("MemoryInfoBean{");
    builder.append("index=").append(index);
    builder.append(", guid='").append(guid).append('\'');
    builder.append(", aieMemoryId=").append(aieMemoryId);
    builder.append(", type=").append(type);
    builder.append(", title='").append(title != null ? title.length() : 0).append('\'');
    builder.append(", note='").append(note != null ? note.length() : 0).append('\'');
    builder.append(", moodId=").append(moodId);
    builder.append(", createTime=").append(createTime);
    builder.append(", updateTime=").append(updateTime);
    builder.append(", isTop=").append(isTop);
    builder.append(", status=").append(status);
    builder.append(", recommendTime=").append(recommendTime);
    builder.append(", startTime=").append(startTime);
    builder.append(", endTime=").append(endTime);
    // Appends the list's own toString, so each attachment prints through AttachmentInfoBean's
    // toString and a null list prints as null.
    builder.append(", attachmentInfoList=").append(attachmentInfoList);
    builder.append(", isFold=").append(isFold);
    builder.append(", summaryType=").append(summaryType);
    builder.append(", sortTime=").append(sortTime);
    builder.append(", timePeriodType=").append(timePeriodType);
    builder.append(", aieSessionId='").append(aieSessionId).append('\'');
    builder.append('}');
    return builder.toString();
  }

  public boolean isFold() {
    return isFold;
  }

  public void setAieMemoryId(long aieMemoryId) {
    this.aieMemoryId = aieMemoryId;
  }

  public void setAieSessionId(String aieSessionId) {
    this.aieSessionId = aieSessionId;
  }

  public void setAssociationStatus(@AssociationStatus int associationStatus) {
    this.associationStatus = associationStatus;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show through this bean. clone()
   * relies on this setter to install its copied list.
   */
  public void setAttachmentInfoList(
      List<AttachmentInfoBean> attachmentInfoList) {
    this.attachmentInfoList = attachmentInfoList;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setDeleteLabel(String deleteLabel) {
    this.deleteLabel = deleteLabel;
  }

  public void setDeletedTime(long deletedTime) {
    this.deletedTime = deletedTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setExtraData(String extraData) {
    this.extraData = extraData;
  }

  public void setFold(boolean fold) {
    isFold = fold;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setIsTop(boolean isTop) {
    this.isTop = isTop;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setMemoryClassification(String memoryClassification) {
    this.memoryClassification = memoryClassification;
  }

  public void setMemoryClassificationUpdate(String memoryClassificationUpdate) {
    this.memoryClassificationUpdate = memoryClassificationUpdate;
  }

  public void setMoodId(long moodId) {
    this.moodId = moodId;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setOriginAttachmentInfoList(
      List<AttachmentInfoBean> originAttachmentInfoList) {
    this.originAttachmentInfoList = originAttachmentInfoList;
  }

  public void setOriginExtraData(String originExtraData) {
    this.originExtraData = originExtraData;
  }

  public void setOriginNote(String originNote) {
    this.originNote = originNote;
  }

  public void setOriginTitle(String originTitle) {
    this.originTitle = originTitle;
  }

  public void setRecommendTime(long recommendTime) {
    this.recommendTime = recommendTime;
  }

  public void setSortTime(long sortTime) {
    this.sortTime = sortTime;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSummaryTitle(String summaryTitle) {
    this.summaryTitle = summaryTitle;
  }

  public void setSummaryType(int summaryType) {
    this.summaryType = summaryType;
  }

  public void setSyncAieState(int syncAieState) {
    this.syncAieState = syncAieState;
  }

  public void setTimePeriodType(int timePeriodType) {
    this.timePeriodType = timePeriodType;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  /**
   * Writes fields in the exact order the Parcel constructor reads them and ignores the flags
   * argument. Values not written here, such as the origin* fields, do not survive the trip.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(guid);
    parcel.writeLong(aieMemoryId);
    parcel.writeInt(type);
    parcel.writeString(title);
    parcel.writeString(note);
    parcel.writeLong(moodId);
    parcel.writeLong(createTime);
    parcel.writeLong(updateTime);
    parcel.writeBoolean(isTop);
    parcel.writeInt(status);
    parcel.writeLong(startTime);
    parcel.writeLong(endTime);
    // Each attachment is written through its own writeToParcel, and the reader rebuilds the list
    // with AttachmentInfoBean.CREATOR. A null list is read back as null.
    parcel.writeTypedList(attachmentInfoList);
    parcel.writeBoolean(isFold);
    parcel.writeLong(recommendTime);
    parcel.writeInt(summaryType);
    parcel.writeLong(sortTime);
    parcel.writeInt(timePeriodType);
    parcel.writeInt(index);
    parcel.writeString(aieSessionId);
    parcel.writeString(memoryClassification);
    parcel.writeString(label);
    parcel.writeString(deleteLabel);
    parcel.writeInt(syncAieState);
    parcel.writeString(extraData);
    parcel.writeInt(associationStatus);
    parcel.writeString(summaryTitle);
    parcel.writeString(source);
    // Written last although it is declared next to memoryClassification, because the Parcel
    // constructor reads it last.
    parcel.writeString(memoryClassificationUpdate);
  }
}
