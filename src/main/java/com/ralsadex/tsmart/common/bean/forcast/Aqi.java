/*
 * Declares an empty class with no fields, no methods and only the implicit constructor.
 */
package com.ralsadex.tsmart.common.bean.forcast;

public class Aqi {
/*空气质量*/

}
