/* Stand-in for the city picker library (com.lljjcoder, citypickerview), not served by any registry
 * here: the picker's button colours and the names preselected when it opens. */
package com.lljjcoder.citywheel;

public class CityConfig {

    private final String cancelTextColor;
    private final String confirmTextColor;
    private String defaultProvinceName;
    private String defaultCityName;
    private String defaultDistrict;

    private CityConfig(Builder builder) {
        cancelTextColor = builder.cancelTextColor;
        confirmTextColor = builder.confirmTextColor;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String defaultDistrict) {
        this.defaultDistrict = defaultDistrict;
    }

    /**
     * Only the two button colours can be set here; the library's builder has many more options,
     * such as the title and how many wheels to show, which this stub lacks.
     */
    public static class Builder {

        private String cancelTextColor = "#000000";
        private String confirmTextColor = "#0000ff";

        /**
         * A colour as "#rrggbb", "#aarrggbb", or the same without '#'.
         */
        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
