/*
 * Declares the remote control surface of an audio player (playlist, transport, seeking, speed,
 * looping, repeat mode, mute, status queries and callback registration), together with a Binder
 * stub that receives these calls. The stub registers itself under its descriptor when constructed.
 * onTransact then maps each numeric code to one method, reads the arguments in a fixed order,
 * calls the subclass implementation and writes a reply: the no-exception header first, then any
 * result. Senders and the stub must agree on code numbers, argument order and value encodings.
 */
package app.player2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

public interface AudioPlayerInterface extends IInterface {
    void clearPlaylist() throws RemoteException;
    boolean isPlaying() throws RemoteException;
    boolean isPrepared() throws RemoteException;

    int getBufferPercent() throws RemoteException;
    int getCurrentIndex() throws RemoteException;
    int getDuration() throws RemoteException;
    PlayerItem getPlayerItem() throws RemoteException;

    int getItemDuration(int pos) throws RemoteException;

    int getItemStatus(int index) throws RemoteException;

    int getPlayMode() throws RemoteException;

    int getPosition() throws RemoteException;

    float getSpeed() throws RemoteException;

    void fastForward() throws RemoteException;

    void fastRewind() throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;
    void playNext() throws RemoteException;
    void playPrevious() throws RemoteException;
    /**
     * The stub converts the sender's binder into an AudioCallback through
     * AudioCallbackStub.asInterface, so an implementation receives either the local callback
     * object or a proxy.
     */
    void registerCallback(AudioCallback audioCallback) throws RemoteException;
    void release() throws RemoteException;
    void reset() throws RemoteException;
    void resume() throws RemoteException;
    void seekTo(int pos) throws RemoteException;
    void setMuted(boolean muted) throws RemoteException;

    /**
     * Case 22 reads the three ints in parameter order: startTime, endTime, then interval.
     */
    void setPlayRange(int startTime, int endTime, int interval) throws RemoteException;

    /**
     * Case 1 reads the list before pos, so a sender must write the typed list first and the index
     * second.
     */
    void setPlaylist(List<PlayerItem> list, int pos) throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    void stop() throws RemoteException;

    void togglePlayPause() throws RemoteException;

    void unregisterCallback(AudioCallback audioCallback) throws RemoteException;

    /**
     * The only setter that returns a value; case 9 sends it back as 1 or 0.
     */
    boolean setLooping(boolean loop) throws RemoteException;

    abstract class AudioPlayerStub extends Binder implements AudioPlayerInterface{
        /**
         * attachInterface makes queryLocalInterface on this binder return this object for the
         * descriptor, so a caller in the same process can use it without going through parcels.
         */
        public AudioPlayerStub() {
            attachInterface(this,"com.obdera.dlplayer.IAudioAidlInterface");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the system's descriptor query. It is answered in the else
            // branch, so it must be filtered out before the numbered codes are matched.
            if (code!=IBinder.INTERFACE_TRANSACTION){
                switch (code){
                    case 1:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        // createTypedArrayList rebuilds each PlayerItem through its CREATOR. The
                        // list is read before the start index because arguments are consumed in
                        // the order they were written.
                        setPlaylist(data.createTypedArrayList(PlayerItem.CREATOR),data.readInt());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        play();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        pause();
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        stop();
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        seekTo(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        fastForward();
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        playPrevious();
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        release();
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        // The flag arrives as an int in which any non-zero value means true; the
                        // boolean result goes back as 1 or 0 after the exception header.
                        boolean _result=setLooping(0!=data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result?1:0);
                        return true;
                    case 10:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        setSpeed(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        float _result2=getSpeed();
                        reply.writeNoException();
                        reply.writeFloat(_result2);
                        return true;
                    case 12:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        resume();
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        PlayerItem _result3=getPlayerItem();
                        reply.writeNoException();
                        // A nullable Parcelable is framed by a presence int: 1 followed by the
                        // item's fields, or 0 alone. The reader must check this int before
                        // invoking CREATOR. Flag 1 marks the write as a return value.
                        if (null!=_result3){
                            reply.writeInt(1);
                            _result3.writeToParcel(reply,1);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 14:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        int _result4=getPosition();
                        reply.writeNoException();
                        reply.writeInt(_result4);
                        return true;
                    case 15:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        int _result5=getDuration();
                        reply.writeNoException();
                        reply.writeInt(_result5);
                        return true;
                    case 16:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        boolean _result6=isPlaying();
                        reply.writeNoException();
                        reply.writeInt(_result6?1:0);
                        return true;
                    case 17:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        boolean _result7=isPrepared();
                        reply.writeNoException();
                        reply.writeInt(_result7?1:0);
                        return true;
                    case 18:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        // A null binder yields null here. For a remote callback, cases 18 and 19
                        // each build a fresh proxy, so the objects passed to register and
                        // unregister differ. An implementation matching them must compare their
                        // asBinder() values.
                        registerCallback(AudioCallback.AudioCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 19:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        unregisterCallback(AudioCallback.AudioCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 20:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        int _result8=getItemDuration(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result8);
                        return true;
                    case 21:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        int _result9=getItemStatus(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result9);
                        return true;
                    case 22:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        // Java evaluates arguments left to right, so the three readInt calls fill
                        // startTime, endTime and interval in that order.
                        setPlayRange(data.readInt(),data.readInt(),data.readInt());
                        reply.writeNoException();
                        return true;
                    case 23:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        int _result10=getBufferPercent();
                        reply.writeNoException();
                        reply.writeInt(_result10);
                        return true;
                    case 24:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        togglePlayPause();
                        reply.writeNoException();
                        return true;
                    case 25:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        fastRewind();
                        reply.writeNoException();
                        return true;
                    case 26:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        int _result11=getCurrentIndex();
                        reply.writeNoException();
                        reply.writeInt(_result11);
                        return true;
                    case 27:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        clearPlaylist();
                        reply.writeNoException();
                        return true;
                    case 28:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        reset();
                        reply.writeNoException();
                        return true;
                    case 29:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        playNext();
                        reply.writeNoException();
                        return true;
                    case 30:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        // Same boolean encoding as case 9: any non-zero int mutes.
                        setMuted(0!=data.readInt());
                        reply.writeNoException();
                        return true;
                    case 31:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        setRepeatMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 32:
                        data.enforceInterface("com.obdera.dlplayer.IAudioAidlInterface");
                        int _result12=getPlayMode();
                        reply.writeNoException();
                        reply.writeInt(_result12);
                        return true;
                    // Codes not handled above are left to Binder's default handling.
                    default:
                        return super.onTransact(code,data,reply,flags);
                }
            }else {
                // The interface query is answered with the descriptor string alone; no exception
                // header is written for this code.
                reply.writeString("com.obdera.dlplayer.IAudioAidlInterface");
                return true;
            }
        }

        @Override // android.os.Binder
        public IBinder asBinder() {
            // The stub is itself the Binder that receives transactions, so it returns itself.
            return this;
        }
    }
}
