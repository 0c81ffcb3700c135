/*
 * Three-level region tree used to fill ChooseAreaDialog. Each province holds its cities and each
 * city holds its districts, all as lists.
 */
package com.evnedex.app.zhugebaika.bean;

import java.util.List;

/**
 * A province with its cities, each city with its districts, as getProvinceArea sends them.
 */
public class ProvinceInfo {
    private int ID;
    private String Name;
    private List<City> Citys;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    /**
     * Returned as held, not copied. The dialog indexes this list by click position, so its order
     * must match the order of the names shown.
     */
    public List<City> getCitys() {
        return Citys;
    }

    /**
     * Nested static, so a City exists without an enclosing ProvinceInfo instance.
     */
    public static class City {
        private int ID;
        private String Name;
        private List<District> Districts;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public List<District> getDistricts() {
            return Districts;
        }
    }

    public static class District {
        private int ID;
        private String Name;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }
    }
}
