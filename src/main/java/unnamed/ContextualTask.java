/*
 * Base for tasks that need an Android Context and a Bundle of arguments; callers set both before
 * execute2, and subclasses call super.execute2 first so the asserts run.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public abstract class ContextualTask implements ConfigurableTask<Bundle> {
	
	protected Context context = null;
	
	protected Bundle arguments = new Bundle();

	@Override
	public void execute2() {
		assert(context != null);
		assert(arguments != null);
	}

	public ContextualTask setContext(Context ctx) {
		this.context = ctx;
		return this;
	}

	@Override
	public ConfigurableTask withArguments(Bundle args) {
		this.arguments = args;
		return this;
	}
	
}
