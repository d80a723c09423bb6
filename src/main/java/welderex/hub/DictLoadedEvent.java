/*
 * An event object whose only state, the load outcome, is fixed when it is constructed.
 */
package welderex.hub;

/**
 * 本地词库加载结束后通过 EventBus 发出
 */
public class DictLoadedEvent {

	private final boolean loaded;

	public DictLoadedEvent(boolean loaded) {
		this.loaded = loaded;
	}
}
