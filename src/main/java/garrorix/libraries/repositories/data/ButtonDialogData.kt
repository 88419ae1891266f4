/*
 * Carries the text and configuration for a button dialog and implements Parcelable by hand so it
 * can travel in a Bundle. writeToParcel and createFromParcel must handle the fields in the same
 * order and types; changing one side alone misreads the parcel.
 */
package garrorix.libraries.repositories.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class ButtonDialogData(val config: DialogConfig, val title: String = "", val message: String = "", val posBtn: String = "", val negBtn: String = "", val msgId: Int = 0) : Parcelable {

    fun getMessage(context: Context) : String {
        // A msgId of 0 means no string resource, so the literal message is used.
        return if (msgId != 0) context.getString(msgId) else message
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is written by name and restored with valueOf, so renaming a DialogConfig
        // constant breaks parcels written before the rename.
        parcel.writeString(config.name)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(posBtn)
        parcel.writeString(negBtn)
        parcel.writeInt(msgId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ButtonDialogData> {
        override fun createFromParcel(parcel: Parcel): ButtonDialogData {
            return ButtonDialogData(
                DialogConfig.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<ButtonDialogData?> {
            return arrayOfNulls(size)
        }
    }
}
