/*
 * Groups two string codes, "01" for cover and "02" for uncover, and the annotation itself is kept
 * only in source.
 */
package com.weltaria.common.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CoverType {
    String TYPE_COVER = "01";
    String TYPE_UNCOVER = "02";

}
