package com.cydenex.mCamView2.BrandAndModel;

/** The page the brand and model picker shows: the brands, a brand's models with their pictures, or models without. */
public enum BandModelSelectType {
    BRAND,
    MODEL,
    NO_PICTURE_MODEL
}
