package com.calrelix.theme.pojo;

import java.util.List;

/**
 * One page of the market's theme or recommend list as parsed by Gson: {"softlist": [...]}. Field
 * names are the JSON keys.
 */
public class NetAPkBean {

    private List<ApkBean> softlist;

    public List<ApkBean> getSoftlist() {
        return softlist;
    }

    /**
     * One package of the list. id and versionCode are numeric strings.
     */
    public static class ApkBean {
        private String id;
        private String name;
        private long size;
        private String packageName;
        private String description;
        private String iconUrl;
        private String downloadCount;
        private String versionCode;
        private String versionName;
        private String apkUrl;
        private String[] previewsUrl;
        private String[] types;
        private String recommendDesc;
        private String author;
        private MarketClass[] thirdmarkets;

        public String getPackageName() {
            return packageName;
        }

        public MarketClass[] getThirdmarkets() {
            return thirdmarkets;
        }

        public ThemeApkStructInfo toThemeApkStructInfo() {
            ThemeApkStructInfo info = new ThemeApkStructInfo(name, id, size, packageName,
                    description, iconUrl, downloadCount, versionCode, versionName, apkUrl,
                    previewsUrl, types, recommendDesc);
            info.setAuthor(author);
            return info;
        }
    }

    /**
     * A market app that can open the package's page, and its place in the order of markets to
     * try (lower first).
     */
    public static class MarketClass {
        private String packageName;
        private int marketOrder;

        public String getPackageName() {
            return packageName;
        }

        public int getMarketOrder() {
            return marketOrder;
        }
    }
}
