/*
 * Contract for a task that is configured with an argument of type T and then run.
 */
package unnamed;

public interface ConfigurableTask<T> {
	
	void execute2();

	public ConfigurableTask withArguments(T arg);

}
