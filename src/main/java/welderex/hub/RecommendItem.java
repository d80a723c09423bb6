package welderex.hub;

/**
 * 推荐列表（recommend.xml）中的一项，url 为该应用的介绍链接
 */
public class RecommendItem extends RecommendApp {
	public String url;
}
