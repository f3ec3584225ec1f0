/*
 * Defines a Binder callback contract for pushing playback events (prepare, completion, progress,
 * buffering, error, speed) across processes and answering two queries, buffering state and volume.
 * The nested stub decodes incoming transactions by numeric code, checks the interface token, reads
 * arguments in the order the proxy wrote them, calls the matching abstract method and writes a
 * reply. The proxy does the reverse: it packs arguments into pooled parcels, sends them through
 * the remote IBinder and reads back the exception header and any result. Both sides share one
 * descriptor string and one code per method, so any change must be made on both sides at once.
 */
package app.player2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AudioCallback extends IInterface {
    float getVolume() throws RemoteException;
    boolean isBufferingActive() throws RemoteException;
    void onBuffering(boolean state) throws RemoteException;
    void onCompletion() throws RemoteException;
    void onError(String message) throws RemoteException;
    void onPrepare() throws RemoteException;
    void onProgress(int position, int duration) throws RemoteException;
    void onSpeedChanged(float speed) throws RemoteException;

    /**
     * Receiving side: a subclass supplies the eight methods, and transactions sent to this Binder
     * reach them through onTransact.
     */
    abstract class AudioCallbackStub extends Binder implements AudioCallback{

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Must equal the token the proxy writes with writeInterfaceToken; enforceInterface
            // throws when the incoming token differs, so a parcel meant for another interface is
            // rejected before any argument is read.
            String descriptor = "com.obdera.dlplayer.IAudioCallback";
            switch (code) {
                // Codes 1 to 8 pair one-to-one with the proxy methods below. Each case writes the
                // no-exception header before any result, because the caller's readException
                // consumes that header first.
                case 1: {
                    data.enforceInterface(descriptor);
                    onPrepare();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    onCompletion();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    // position is read before duration because the proxy writes them in that
                    // order; swapping the order on only one side would silently swap the two
                    // values.
                    int position = data.readInt();
                    int duration = data.readInt();
                    onProgress(position, duration);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    // Booleans travel as ints: the proxy writes 1 or 0, and here any non-zero
                    // value counts as true.
                    onBuffering(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(descriptor);
                    // If the proxy was given a null message, readString returns null, so onError
                    // implementations must accept null.
                    onError(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(descriptor);
                    boolean result = isBufferingActive();
                    reply.writeNoException();
                    // The result goes after the exception header; the proxy reads the header, then
                    // this int, and turns any non-zero value into true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 7: {
                    data.enforceInterface(descriptor);
                    onSpeedChanged(data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(descriptor);
                    float volume = getVolume();
                    reply.writeNoException();
                    reply.writeFloat(volume);
                    return true;
                }
                // Codes not listed here are left to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling side: wraps the IBinder of a callback that may live in another process. Each
         * method becomes a synchronous transaction (flags 0), so every call blocks until the
         * remote side has returned its reply.
         */
        public static class  AudioCallbackProxy implements AudioCallback{
            /**
             * Target of every transaction; asBinder hands back this same object.
             */
            public IBinder remote;

            public AudioCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public void onPrepare() throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in the finally block,
                // whether transact succeeds or throws, so they are returned to the pool on every
                // path.
                Parcel _data=Parcel.obtain();
                Parcel _reply=Parcel.obtain();
                try {
                    try {
                        // The token must be written first because the stub's enforceInterface
                        // reads it before anything else.
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        this.remote.transact(1,_data,_reply,0);
                        // Rethrows here any exception the stub recorded in the reply header;
                        // otherwise it only consumes that header.
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public void onCompletion() throws RemoteException {
                Parcel _data= Parcel.obtain();
                Parcel _reply= Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        this.remote.transact(2,_data,_reply,0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public void onProgress(int position, int duration) throws RemoteException {
                Parcel _data=Parcel.obtain();
                Parcel _reply=Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        // Written in the order the stub's case 3 reads them: position first, then
                        // duration.
                        _data.writeInt(position);
                        _data.writeInt(duration);
                        this.remote.transact(3,_data,_reply,0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public void onBuffering(boolean state) throws RemoteException {
                Parcel _data=Parcel.obtain();
                Parcel _reply=Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        // Encoded as 1 or 0; the stub treats any non-zero int as true.
                        _data.writeInt(state?1:0);
                        this.remote.transact(4,_data,_reply,0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public void onError(String message) throws RemoteException {
                Parcel _data=Parcel.obtain();
                Parcel _reply=Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        _data.writeString(message);
                        this.remote.transact(5,_data,_reply,0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public boolean isBufferingActive() throws RemoteException {
                Parcel _data=Parcel.obtain();
                Parcel _reply=Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        this.remote.transact(6,_data,_reply,0);
                        _reply.readException();
                        // The result is read inside the try, before the finally block recycles the
                        // reply parcel that holds it.
                        return _reply.readInt()!=0;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public void onSpeedChanged(float speed) throws RemoteException {
                Parcel _data=Parcel.obtain();
                Parcel _reply=Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        // The stub's case 7 reads this value back with readFloat.
                        _data.writeFloat(speed);
                        this.remote.transact(7,_data,_reply,0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

            @Override // com.obdera.dlplayer.IAudioCallback
            public float getVolume() throws RemoteException {
                Parcel _data=Parcel.obtain();
                Parcel _reply=Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken("com.obdera.dlplayer.IAudioCallback");
                        this.remote.transact(8,_data,_reply,0);
                        _reply.readException();
                        // Read after readException, matching the stub's case 8, which writes the
                        // volume after the header.
                        return _reply.readFloat();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw e;
                }
            }

        }

        /**
         * Returns null for a null binder. When queryLocalInterface yields an AudioCallback, the
         * callback lives in this process and is returned as is, so calls skip marshalling. In
         * every other case a new proxy is created, so two calls with the same remote binder return
         * two distinct proxy objects.
         */
        public static AudioCallback asInterface(IBinder binder){
           if (binder==null){
               return null;
           }
          IInterface queryLocalInterface=binder.queryLocalInterface("com.obdera.dlplayer.IAudioCallback");
          if (null==queryLocalInterface||!(queryLocalInterface instanceof AudioCallback)){
              return new AudioCallbackProxy(binder);
          }
           return (AudioCallback) queryLocalInterface;
        }
    }
}
