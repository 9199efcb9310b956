/*
 * Stores a nullable list of strings in one text column as JSON through GsonUtils, and parses it
 * back into a list when read.
 */
package top.jalrenia.app.business.database.converter

import com.google.gson.reflect.TypeToken
import org.greenrobot.greendao.converter.PropertyConverter
import top.jalrenia.app.platform.utils.GsonUtils

/**
 * 字符串列表与JSON之间的转换
 */
class StringListConverter : PropertyConverter<MutableList<String?>, String> {

    override fun convertToDatabaseValue(entityProperty: MutableList<String?>?): String? {
        return GsonUtils.toJson(entityProperty)
    }

    override fun convertToEntityProperty(databaseValue: String?): MutableList<String?>? {
        return GsonUtils.fromJson(databaseValue, ListTypeToken().type)
    }


    /**
     * Captures the generic List<String> type so Gson knows the element type when it parses.
     */
    private class ListTypeToken : TypeToken<List<String>>()
}
