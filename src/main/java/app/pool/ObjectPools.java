/*
 * Wraps androidx Pools so that a Factory creates objects when the pool is empty and a Resetter
 * cleans each object before it goes back. createPool builds the wrapping SimplePool.
 * createFixedPool gives Poolable types a resetter that does nothing, and createListPool supplies
 * ArrayLists that are cleared on release, keeping up to 20 by default. For Poolable objects the
 * wrapper sets the StateVerifier's released flag on release and clears it on acquire, so the
 * object can detect use after release through throwIfReleased.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPools {
  public static final Resetter<Object> noopResetter = new Resetter<Object>() {
      @Override
      public void reset(Object object) {
      }
  };

  public static <T extends ObjectPools.Poolable> Pools.Pool<T> withDefaultReset(Pools.Pool<T> pool, ObjectPools.Factory<T> factory) {
    return createPool(pool, factory, getNoopResetter());
  }

  public static <T> Pools.Pool<T> createPool(Pools.Pool<T> pool, ObjectPools.Factory<T> factory, ObjectPools.Resetter<T> resetter) {
    return new ObjectPools.SimplePool(pool, factory, resetter);
  }

  public static <T> ObjectPools.Resetter<T> getNoopResetter() {
    // The shared resetter never touches its argument, so one instance serves every element type
    // despite the unchecked cast.
    return (ObjectPools.Resetter<T>) noopResetter;
  }

  public static <T extends ObjectPools.Poolable> Pools.Pool<T> createFixedPool(int size, ObjectPools.Factory<T> factory) {
    return withDefaultReset(new Pools.SimplePool<>(size), factory);
  }

  public static <T> Pools.Pool<List<T>> createListPool() {
    return createListPoolOfSize(20);
  }

  /**
   * size limits how many released lists the inner pool keeps; once that many are held, further
   * releases are not kept, and acquire simply creates new lists.
   */
  public static <T> Pools.Pool<List<T>> createListPoolOfSize(int size) {
    return createPool(new Pools.SimplePool<>(size), new ObjectPools.Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList();
          }
        }, new ObjectPools.Resetter<List<T>>() {
          @Override
          public void reset(List<T> list) {
            list.clear();
          }
        });
  }

  public static final class SimplePool<T> implements Pools.Pool<T> {
    public final Factory<T> factory;
    public final Pools.Pool<T> pool;
    public final Resetter<T> resetter;

    public SimplePool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public boolean release(T instance) {
      if(instance instanceof Poolable) {
        ((Poolable)instance).getStateVerifier().setReleased(true);
      }

      this.resetter.reset(instance);
      return this.pool.release(instance);
    }

    @Override
    public T acquire() {
      Object result = this.pool.acquire();
      // A null result means the inner pool was empty, so the factory creates a new object instead.
      if(result == null) {
        result = this.factory.create();
        if(Log.isLoggable("FactoryPools", 2)) {
          String message = "Created new " + String.valueOf(result.getClass());
        }
      }

      // The flag is cleared on both reused and newly created objects, so every acquired Poolable
      // starts out not released.
      if(result instanceof Poolable) {
        ((Poolable)result).getStateVerifier().setReleased(false);
      }

      return (T) result;
    }
  }

  public interface Factory<T> {
    T create();
  }

  public interface Poolable {
    StateVerifier getStateVerifier();
  }

  public interface Resetter<T> {
    void reset(T object);
  }
}
