/*
 * A recyclable phone model with its image and price. It is Serializable, so it can be put into an
 * Intent extra.
 */
package com.evnedex.app.zhugebaika.bean;

import java.io.Serializable;

/**
 * A phone model that can be recycled, with its recycle price.
 */
public class ProductModel implements Serializable {
    private String Model;
    private String ImgUrl;
    /**
     * Unlike the other money fields this is an int, so fractions of a unit cannot be held.
     */
    private int Money;

    public String getModel() {
        return Model;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public int getMoney() {
        return Money;
    }
}
