package com.ralsadex.tsmart.common.util;

/**
 * Same conversions as DisplayUtil, under the name some views use.
 */
public class DensityUtil extends DisplayUtil {
}
