/*
 * Holds a series of readings for one source as two maps from timestamp to value, one for pm2d5 and
 * one for api. Either map can be turned into a time-sorted list of PMNumberBean pairs. PMInfo
 * matches a trend to a data source by comparing this source with the data source's type.
 */
package com.calrelix.weather.pm.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PMTrendBean {

    private int id;
    private int source;
    private int type;
    private String code;
    /**
     * Keys are the timestamps that PMNumberBean later treats as milliseconds in getDate.
     */
    private HashMap<Long, Integer> apis = new HashMap<Long, Integer>();
    private HashMap<Long, Integer> pm2d5 = new HashMap<Long, Integer>();

    public HashMap<Long, Integer> getApis() {
        return apis;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public HashMap<Long, Integer> getPm2d5s() {
        return pm2d5;
    }

    /**
     * @param isPm2d5 false means use apis
     * @return the numbers sorted by time
     */
    public List<PMNumberBean> getPmNumers(boolean isPm2d5) {
        List<PMNumberBean> pmNumers = new ArrayList<PMNumberBean>();
        // Works on a copy, so the bean's map is left untouched and the result does not change if
        // the map changes later.
        HashMap<Long, Integer> numberMap = new HashMap<Long, Integer>();
        if (isPm2d5) {
            numberMap.putAll(pm2d5);
        } else {
            numberMap.putAll(apis);
        }
        if (numberMap != null && numberMap.entrySet().size() > 0) { // hash map is not ordered
            Iterator iter = numberMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                // Keys and values go through toString and a parse, so each must have a plain
                // decimal text form or a NumberFormatException is thrown.
                pmNumers.add(new PMNumberBean(Long.parseLong(key.toString()), Integer
                        .parseInt(val.toString())));
            }
            // HashMap order is arbitrary, so this sort is what puts the earliest time first.
            // Example: keys 3000, 1000, 2000 come out as 1000, 2000, 3000.
            Collections.sort(pmNumers, PMNumberBean.getComparator()); // sort time
        }
        return pmNumers;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public void setApis(HashMap<Long, Integer> apis) {
        this.apis = apis;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPm2d5s(HashMap<Long, Integer> pm2d5s) {
        this.pm2d5 = pm2d5s;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Pairs one timestamp with one value; getTime and getDate read the same long.
     */
    public static class PMNumberBean {
        private long time;
        private int number;

        public PMNumberBean(long time, int number) {
            super();
            this.time = time;
            this.number = number;
        }

        /**
         * Returns a raw Comparator that casts both arguments to PMNumberBean, so it only works on
         * lists of that type.
         */
        public static Comparator getComparator() {
            return new ComparatorPM();
        }

        public Date getDate() {
            return new Date(time);
        }

        public int getNumber() {
            return number;
        }

        public long getTime() {
            return time;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public static class ComparatorPM implements Comparator {
            @Override
            public int compare(Object lhs, Object rhs) {
                PMNumberBean left = (PMNumberBean) lhs;
                PMNumberBean right = (PMNumberBean) rhs;

                // The long difference is reduced to -1, 0 or 1 rather than cast to int, which
                // could drop its sign. Example: 1000 against 3000 gives -1, which puts the earlier
                // time first.
                long timeDiff = left.getTime() - right.getTime();
                return timeDiff > 0 ? 1 : (timeDiff < 0 ? -1 : 0);
            }
        }
    }
}
