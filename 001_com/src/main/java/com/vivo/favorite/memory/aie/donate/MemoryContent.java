/*
 * Three-level tree of mutable holders. MemoryContent carries an update time and a list of
 * MemoriesBean entries. Each entry carries place names, a title, a note, a travel window and a
 * list of ImgsBean, and each image carries a url and a list of TagsBean with a probability and
 * three tag strings. Every list field is null until set, and setters keep the caller's list object
 * itself, so later edits to that list show through the getters.
 */
package com.vivo.favorite.memory.aie.donate;

import java.util.List;

public class MemoryContent {

    private long updateTime;
    /**
     * Null, empty and duplicate entries are all kept as given; nothing here sorts or filters the
     * list.
     */
    private List<MemoriesBean> memories;

    public List<MemoriesBean> getMemories() {
        return memories;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the reference, not a copy, so callers that share the list see each other's changes.
     */
    public void setMemories(List<MemoriesBean> memories) {
        this.memories = memories;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public static class MemoriesBean {

        private String cityName;
        private String countryName;
        private String note;
        private String provinceName;
        private String title;
        /**
         * travelStartTime and travelEndTime are separate longs with no ordering check, so an end
         * before the start is stored unchanged.
         */
        private long travelEndTime;
        private long travelStartTime;
        /**
         * Reaching a tag goes through three lists, e.g.
         * getMemories().get(0).getImgs().get(0).getTags(). Any of them may be null or empty, and
         * get(0) on an empty one throws IndexOutOfBoundsException.
         */
        private List<ImgsBean> imgs;

        public String getCityName() {
            return cityName;
        }

        public String getCountryName() {
            return countryName;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public String getNote() {
            return note;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getTitle() {
            return title;
        }

        public long getTravelEndTime() {
            return travelEndTime;
        }

        public long getTravelStartTime() {
            return travelStartTime;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTravelEndTime(long travelEndTime) {
            this.travelEndTime = travelEndTime;
        }

        public void setTravelStartTime(long travelStartTime) {
            this.travelStartTime = travelStartTime;
        }

        public static class ImgsBean {

            private String url;
            private List<TagsBean> tags;

            public List<TagsBean> getTags() {
                return tags;
            }

            public String getUrl() {
                return url;
            }

            public void setTags(List<TagsBean> tags) {
                this.tags = tags;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public static class TagsBean {

                /**
                 * A String, not a number, so any parsing, and its failure on text that is not
                 * numeric, is left to callers.
                 */
                private String probability;
                private String tag1;
                private String tag2;
                private String tag3;

                public String getProbability() {
                    return probability;
                }

                public String getTag1() {
                    return tag1;
                }

                public String getTag2() {
                    return tag2;
                }

                public String getTag3() {
                    return tag3;
                }

                public void setProbability(String probability) {
                    this.probability = probability;
                }

                public void setTag1(String tag1) {
                    this.tag1 = tag1;
                }

                public void setTag2(String tag2) {
                    this.tag2 = tag2;
                }

                public void setTag3(String tag3) {
                    this.tag3 = tag3;
                }
            }
        }
    }
}
