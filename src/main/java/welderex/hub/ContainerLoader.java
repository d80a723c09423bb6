package welderex.hub;

/**
 * 页面模板容器的读取来源
 */
public abstract class ContainerLoader {

	/**
	 * 来源的协议名，如 filesystem
	 */
	public abstract String getProtocol();

	/**
	 * 读取名为 name 的容器文档
	 */
	public abstract String loadContainerDoc(String name);
}
