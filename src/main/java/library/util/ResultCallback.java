package library.util;

/**
 * Receives a single result of type T.
 */
public interface ResultCallback<T> {

	/**
	 * 处理结果
	 * 
	 * @param result
	 *            结果对象
	 */
	public void onResult(T result);
}
