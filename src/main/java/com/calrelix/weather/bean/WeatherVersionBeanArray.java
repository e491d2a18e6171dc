/*
 * Holds a batch of code version entries. The top level keeps an array of WeatherVersionBean, each
 * with a code string, an action, a version and a CodeVo. Each CodeVo carries the same kind of code
 * plus an array of WeatherLocaleVo giving one localized name per locale. The shape mirrors the
 * city and position batches but is keyed by a string code instead of an int id.
 */
package com.calrelix.weather.bean;

public class WeatherVersionBeanArray {

    /**
     * Null until setCodes runs.
     */
    private WeatherVersionBean[] codes;

    public WeatherVersionBean[] getCodes() {
        return codes;
    }

    public void setCodes(WeatherVersionBean[] codes) {
        this.codes = codes;
    }

    public static class CodeVo {
        // "code"
        // "localeVos":

        private String code;

        private WeatherLocaleVo[] localeVos;

        public String getCode() {
            return code;
        }

        public WeatherLocaleVo[] getLocaleVos() {
            return localeVos;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLocaleVos(WeatherLocaleVo[] localeVos) {
            this.localeVos = localeVos;
        }
    }

    /**
     * Unlike the city and position locale records, this one holds no link back to its code, so it
     * only has meaning inside the CodeVo array that contains it.
     */
    public static class WeatherLocaleVo {
        private int id;

        private int localeId;

        private String name;

        public int getId() {
            return id;
        }

        public int getLocaleId() {
            return localeId;
        }

        public String getName() {
            return name;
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
    }

    public static class WeatherVersionBean {
        /**
         * action and version read as 0 when absent, so an unset value can't be told from a real 0.
         */
        private int action;

        private String code;

        private CodeVo codeVo;

        private int version;

        public int getAction() {
            return action;
        }

        public String getCode() {
            return code;
        }

        public CodeVo getCodeVo() {
            return codeVo;
        }

        public int getVersion() {
            return version;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCodeVo(CodeVo codeVo) {
            this.codeVo = codeVo;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

}
