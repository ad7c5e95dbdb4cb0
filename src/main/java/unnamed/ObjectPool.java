package unnamed;

import java.util.ArrayList;

/**
 * Reuses objects last-in first-out, guarded by a caller-supplied lock.
 */
public class ObjectPool<T> {

   // Just a list of objects for now
   private ArrayList<T> pool = new ArrayList<T>();

   // Mutex
   private Object lock;

   // Factory for producing objects
   private ObjectFactory<T> factory;

   // Max size of pool
   private int maxSize;
   
   public ObjectPool(Object mutex, ObjectFactory<T> factory, int maxSize) {
	   this.lock = mutex;
	   this.factory = factory;
	   this.maxSize = maxSize;
   }

   // Acquire an object
   public T acquire() {
      
	   // All pools sharing this lock object serialise with each other.
	   synchronized (lock) {
		   
		   T ret;
		      
		   // If pool is empty, allocate an object
	       if (pool.isEmpty())
	           ret = factory.create();
	       else {
	      
	    	   // Get object from pool
	    	   ret = pool.get(pool.size() - 1);
	    	   // Taking from the end avoids shifting the list.
	    	   pool.remove(pool.size() - 1);
	       }
	       
	       return ret;
       
	   }
	   
   }
   
   // Release an object
   public void release(T object) {
      // Add to pool
	   synchronized (lock) {
		   
	       // Objects beyond maxSize are dropped. Release does not check for duplicates, so
	       // releasing twice lets acquire hand one object out twice.
	       if (pool.size() < maxSize)
	           pool.add(object);
	       		   
	   }
   }
}
