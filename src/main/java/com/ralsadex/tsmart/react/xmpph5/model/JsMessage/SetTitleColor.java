/*
 * Declares an empty class with no fields or methods.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

public class SetTitleColor {
}
