package library.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Json 解析工具类
 * 
 */
public class JsonUtil {
	/** 用于生成和解析JSON */
	public static Gson gson = new Gson();

	/**
	 * 将对象转换为json格式
	 * 
	 * @param ts
	 *            当前要转换为json的对象
	 * @return null表示对象为空
	 */
	public static String toJson(Object ts) {
		// A null object gives null rather than the JSON text "null".
		if (ts == null) return null;
		String jsonStr = null;
		if (gson != null) jsonStr = gson.toJson(ts);
		return jsonStr;
	}

	/**
	 * @param str
	 *            json字符串对象
	 * @param cls
	 *            被解析的实体对象的格式class
	 * @return 解析后的对象
	 */
	public static <T> T fromJson(String str, Class<T> cls) {
		T t = null;
		// Parsing errors from Gson are not caught here and reach the caller.
		if (gson != null) t = gson.fromJson(str, cls);
		return t;
	}

	/**
	 * 将json转换为list
	 * 
	 * @param str
	 *            json
	 * @param type
	 *            type
	 * @param <T>
	 *            泛型
	 * @return 转换后的list
	 */
	public static <T> List<T> fromJsonList(String str, Type type) {
		List<T> list = null;
		if (gson != null) list = gson.fromJson(str, type);
		return list;
	}

	/**
	 * 将Json的list<map>得到<map> json
	 * 如[{"name":"李四","age":"23","title":"丰台科学城"},
	 *    {"name":"王五","age":"89","title":"中关村"}]
	 * @param str
	 *            json
	 * @return 类型为List<Map<String, T>>
	 */
	public static <T> List<Map<String, T>> fromJsonListOfMaps(String str) {
		List<Map<String, T>> list = null;
		if (gson != null) {
			// T is erased at runtime, so Gson sees List<Map<String, Object>> and map values come
			// back as Gson's default types, not T.
			Type type = new TypeToken<List<Map<String, T>>>() {}.getType();
			list = gson.fromJson(str, type);
		}
		return list;
	}

	/**
	 * 将Json的map<String,T>类型的json转化为Map<String,T>
	 * 
	 * @param jsonStr
	 *            json
	 * @return Map<String, T>格式的Map类型
	 */
	public static <T> Map<String, T> fromJsonMap(String jsonStr, Type type) {
		Map<String, T> map = null;
		if (gson != null) {
			map = gson.fromJson(jsonStr, type);
		}
		return map;
	}

}
