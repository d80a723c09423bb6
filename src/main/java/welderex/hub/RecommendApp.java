package welderex.hub;

/**
 * 推荐的应用：名称、开发者、大小、简介、图标与安装包地址
 */
public class RecommendApp {
	public String name;
	public String developer;
	public String size;
	public String detail;
	public String iconUrl;
	public String downloadUrl;
}
