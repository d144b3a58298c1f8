/*
 * Gives Gson the full generic type List<PageMultiTextPositionBean> for parsing OCR results.
 */
package com.vivo.favorite.persondata.fillform;

import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.persondata.fillform.bean.PageMultiTextPositionBean;

import java.util.List;

class PageMultiTextTypeToken extends TypeToken<List<PageMultiTextPositionBean>> {
}
