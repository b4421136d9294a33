/*
 * Rebuilds a VideoConfiguration from a Parcel in the same way. Fields are read by id until the end
 * position from the header, ids 1 and 2 as ints and ids 7 to 9 as booleans, and ensureAtEnd runs
 * before construction.
 */
package games.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.video.VideoConfiguration;

import parcelfields.ParcelFieldReader;

public final class VideoConfigurationCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelFieldReader.validateHeader(parcel);
      // Values are named after their field ids in the parcel
      int field1 = 0;
      int field2 = 0;
      boolean field7 = false;
      boolean field8 = false;
      // Missing ids keep 0 or false.
      boolean field9 = false;

      while(parcel.dataPosition() < end) {
         int header = ParcelFieldReader.readFieldHeader(parcel);
         // Ids 3 to 6 have no case and, like any other unknown id, go to skipField; a repeated id
         // keeps its last value.
         switch(ParcelFieldReader.getFieldId(header)) {
         case 1:
            field1 = ParcelFieldReader.readInt(parcel, header);
            break;
         case 2:
            field2 = ParcelFieldReader.readInt(parcel, header);
            break;
         case 7:
            field7 = ParcelFieldReader.readBoolean(parcel, header);
            break;
         case 8:
            field8 = ParcelFieldReader.readBoolean(parcel, header);
            break;
         case 9:
            field9 = ParcelFieldReader.readBoolean(parcel, header);
            break;
         default:
            ParcelFieldReader.skipField(parcel, header);
         }
      }

      ParcelFieldReader.ensureAtEnd(parcel, end);
      return new VideoConfiguration(field1, field2, field7, field8, field9);
   }

   @Override
   public final Object[] newArray(int size) {
      return new VideoConfiguration[size];
   }
}
