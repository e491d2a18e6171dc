/*
 * Holds one record as Gson builds it from the stored JSON, plus the city and position ids that
 * PMInfoDao sets afterwards. Lookup methods scan a list in order and return the first element
 * whose source, type or priority matches, or null. A data source is joined to a trend by matching
 * the source's type against the trend's source. The validity methods use that join to keep only
 * sources whose trend in trends24 or trends30 holds values. The lists start empty, so a record
 * lacking those JSON keys still iterates without null checks.
 */
package com.calrelix.weather.pm.bean;

import java.util.ArrayList;
import java.util.List;

public class PMInfo {
    private long cityId;
    private long positionId;

    private PMPosition pmPosition;
    private String code;
    /**
     * Linked to trends by type: the validity methods look up the trend whose source equals each
     * data source's type.
     */
    private List<PMSourceBean> datasource = new ArrayList<PMSourceBean>();
    private List<PMCurrentBean> api = new ArrayList<PMCurrentBean>();
    private List<PMTrendBean> trends24 = new ArrayList<PMTrendBean>();
    private List<PMTrendBean> trends30 = new ArrayList<PMTrendBean>();

    /**
     * Returns the first current reading whose source matches, or null when none does.
     */
    public PMCurrentBean getApi(int source) {
        for (PMCurrentBean mPmCurrentBean : api) {
            if (mPmCurrentBean.getSource() == source) {
                return mPmCurrentBean;
            }
        }
        return null;
    }

    public List<PMCurrentBean> getApi() {
        return api;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCode() {
        return code;
    }

    public PMSourceBean getDataSource(int type) {
        for (PMSourceBean mPmSourceBean : datasource) {
            if (mPmSourceBean.getType() == type) {
                return mPmSourceBean;
            }
        }
        return null;
    }

    public List<PMSourceBean> getDatasource() {
        return datasource;
    }

    /**
     * The default is the first source with priority 1, or null when no source has it.
     */
    public PMSourceBean getDefaultSource() {
        for (PMSourceBean mPmSourceBean : datasource) {
            if (mPmSourceBean.getPriority() == 1) {
                return mPmSourceBean;
            }
        }
        return null;
    }

    public PMPosition getPmPosition() {
        return pmPosition;
    }

    public long getPositionId() {
        return positionId;
    }

    /**
     * Skips null list entries and returns the first trend with this source, or null.
     */
    public PMTrendBean getTrends24(int source) {
        for (PMTrendBean pmTrendBean : trends24) {
            if (pmTrendBean != null && pmTrendBean.getSource() == source) {
                return pmTrendBean;
            }
        }
        return null;
    }

    public List<PMTrendBean> getTrends24() {
        return trends24;
    }

    public PMTrendBean getTrends30(int source) {
        for (PMTrendBean pmTrendBean : trends30) {
            if (pmTrendBean != null && pmTrendBean.getSource() == source) {
                return pmTrendBean;
            }
        }
        return null;
    }

    public List<PMTrendBean> getTrends30() {
        return trends30;
    }

    /**
     * Keeps each data source whose matching trend has at least one pm2d5 entry or, failing that,
     * one api entry, in datasource order. The trend comes from trends24 when trend24 is true and
     * from trends30 otherwise. Example: a source of type 2 whose trend with source 2 has only api
     * values is kept.
     */
    public List<PMSourceBean> getValidDatasource(boolean trend24) {
        List<PMSourceBean> result = new ArrayList<PMSourceBean>();
        for (PMSourceBean pmSourceBean : datasource) {
            PMTrendBean pmTrendBean = trend24 ?
                    getTrends24(pmSourceBean.getType())
                    : getTrends30(pmSourceBean.getType());
            if (pmTrendBean != null) {
                if (pmTrendBean.getPm2d5s() != null
                    && pmTrendBean.getPm2d5s().entrySet().size() > 0) {
                    result.add(pmSourceBean);
                } else if (pmTrendBean.getApis() != null
                    && pmTrendBean.getApis().entrySet().size() > 0) {
                    result.add(pmSourceBean);
                }
            }
        }
        return result;
    }

    /**
     * Like the one-argument form, but it checks a single map: pm2d5 entries when validPm25 is true
     * and api entries otherwise. A source with only api values is therefore dropped when validPm25
     * is true.
     */
    public List<PMSourceBean> getValidDatasource(boolean trend24, boolean validPm25) {
        List<PMSourceBean> result = new ArrayList<PMSourceBean>();
        for (PMSourceBean pmSourceBean : datasource) {
            PMTrendBean pmTrendBean = trend24 ?
                    getTrends24(pmSourceBean.getType())
                    : getTrends30(pmSourceBean.getType());
            if (pmTrendBean != null) {
                if (validPm25) {
                    if (pmTrendBean.getPm2d5s() != null
                            && pmTrendBean.getPm2d5s().entrySet().size() > 0) {
                        result.add(pmSourceBean);
                    }
                } else {
                    if (pmTrendBean.getApis() != null
                            && pmTrendBean.getApis().entrySet().size() > 0) {
                        result.add(pmSourceBean);
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when at least one current reading has pm2d5 above 0. Zero or negative readings, and an
     * empty list, leave it false.
     */
    public boolean isValidPm2d5() {
        boolean isValid = false;
        List<PMCurrentBean> pmCurrentBeans = getApi();
        for (PMCurrentBean pmCurrentBean : pmCurrentBeans) {
            if (pmCurrentBean != null) {
                int pm2d5 = pmCurrentBean.getPm2d5();
                if (pm2d5 > 0) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Stops at the first data source whose matching trend has any pm2d5 entry. The values are not
     * checked here, unlike isValidPm2d5(), so entries of 0 still count.
     */
    public boolean isValidPm2d5(boolean trend24) {
        boolean result = false;
        for (PMSourceBean pmSourceBean : datasource) {
            PMTrendBean pmTrendBean = trend24 ?
                    getTrends24(pmSourceBean.getType())
                    : getTrends30(pmSourceBean.getType());
            if (pmTrendBean != null
                    && pmTrendBean.getPm2d5s() != null
                    && pmTrendBean.getPm2d5s().entrySet().size() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setApi(List<PMCurrentBean> api) {
        this.api = api;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDatasource(List<PMSourceBean> datasource) {
        this.datasource = datasource;
    }

    public void setPmPosition(PMPosition pmPosition) {
        this.pmPosition = pmPosition;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public void setTrends24(List<PMTrendBean> trends) {
        this.trends24 = trends;
    }

    public void setTrends30(List<PMTrendBean> trends30) {
        this.trends30 = trends30;
    }
}
