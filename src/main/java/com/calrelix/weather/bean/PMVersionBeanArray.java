/*
 * Holds a batch of position version entries. The top level keeps an array of PMPositionBean, each
 * carrying its own id, a position id, an action code and a version, plus a PMPositionVo that
 * describes the position by area name, position name and owning city id. Each PMPositionVo holds
 * an array of PMPositionLocaleVo, one localized name per locale. Like the city batch, every class
 * is a mutable holder whose array getters hand back the stored array itself.
 */
package com.calrelix.weather.bean;

public class PMVersionBeanArray {

    /**
     * Null until setPositions runs.
     */
    private PMPositionBean[] positions;

    public PMPositionBean[] getPositions() {
        return positions;
    }

    public void setPositions(PMPositionBean[] positions) {
        this.positions = positions;
    }

    public static class PMPositionBean {
        /**
         * The ints here default to 0, so an absent action or version reads the same as 0.
         */
        private int action;

        private PMPositionVo envPositionsVo;

        private int id;

        private int positionId;

        private int version;

        public int getAction() {
            return action;
        }

        public PMPositionVo getEnvPositionsVo() {
            return envPositionsVo;
        }

        public int getId() {
            return id;
        }

        public int getPositionId() {
            return positionId;
        }

        public int getVersion() {
            return version;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setEnvPositionsVo(PMPositionVo envPositionsVo) {
            this.envPositionsVo = envPositionsVo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * One localized position name, linked to its position by positionId and to a locale by
     * localeId.
     */
    public static class PMPositionLocaleVo {
        private int id;

        private int localeId;

        private String name;

        private int positionId;

        public int getId() {
            return id;
        }

        public int getLocaleId() {
            return localeId;
        }

        public String getName() {
            return name;
        }

        public int getPositionId() {
            return positionId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocaleId(int localeId) {
            this.localeId = localeId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }
    }

    public static class PMPositionVo {
        private String areaName;

        private int cityId;

        private int id;

        /**
         * Exposed through getLocaleVos and setLocaleVos, so code that goes through the accessors
         * sees this property as localeVos, while code that reads fields directly sees
         * envAqiPositionLocalesVo. Renaming either side changes which key a mapper matches.
         */
        private PMPositionLocaleVo[] envAqiPositionLocalesVo;

        private String positionName;

        public String getAreaName() {
            return areaName;
        }

        public int getCityId() {
            return cityId;
        }

        public int getId() {
            return id;
        }

        public PMPositionLocaleVo[] getLocaleVos() {
            return envAqiPositionLocalesVo;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocaleVos(PMPositionLocaleVo[] envAqiPositionLocalesVo) {
            this.envAqiPositionLocalesVo = envAqiPositionLocalesVo;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }

}
