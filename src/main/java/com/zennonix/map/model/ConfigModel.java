/*
 * Response wrapper for the config/index request: it holds BaseModel's fields plus a Config payload
 * in data. Config carries the limits on photos, stored projects and coordinate points, along with
 * switches for the overhead, cable and building modes. It only holds values and enforces none of
 * them. An unset number reads as 0 and an unset flag as false.
 */
package com.zennonix.map.model;

public class ConfigModel  extends BaseModel{

    /**
     * Null until it is set, so callers should check it before reading any limit.
     */
    private Config data;
    public Config getData() {
        return data;
    }
    public void setData(Config data) {
        this.data = data;
    }

    /**
     * Declared as an inner, non-static class, so each Config instance belongs to an enclosing
     * ConfigModel instance.
     */
    public class Config {

        private String avatar;//头像
        private int maxPicNumber;//能拍照数量
        private int projectStore;//能存多少工程
        private int maxPoint;//能打多少个坐标点
        private boolean canOverheadMode;//能否使用架空模式
        private boolean canCableMode;//能否使用电缆模式
        private boolean canBuildingMode;//能否使用建筑模式

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getProjectStore() {
            return projectStore;
        }

        public void setProjectStore(int projectStore) {
            this.projectStore = projectStore;
        }

        public int getMaxPoint() {
            return maxPoint;
        }

        public void setMaxPoint(int maxPoint) {
            this.maxPoint = maxPoint;
        }

        public boolean isCanOverheadMode() {
            return canOverheadMode;
        }

        public void setCanOverheadMode(boolean canOverheadMode) {
            this.canOverheadMode = canOverheadMode;
        }

        public boolean isCanCableMode() {
            return canCableMode;
        }

        public void setCanCableMode(boolean canCableMode) {
            this.canCableMode = canCableMode;
        }

        public boolean isCanBuildingMode() {
            return canBuildingMode;
        }

        public void setCanBuildingMode(boolean canBuildingMode) {
            this.canBuildingMode = canBuildingMode;
        }

        public int getMaxPicNumber() {
            return maxPicNumber;
        }

        public void setMaxPicNumber(int maxPicNumber) {
            this.maxPicNumber = maxPicNumber;
        }
    }
}
