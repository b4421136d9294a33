/*
 * Rebuilds a VideoCapabilities from a Parcel. After reading the header that gives the end
 * position, it reads tagged fields until that position, taking ids 1 to 3 as booleans and ids 4
 * and 5 as boolean arrays, then calls ensureAtEnd and constructs the object.
 */
package games.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.video.VideoCapabilities;

import parcelfields.ParcelFieldReader;

public final class VideoCapabilitiesCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelFieldReader.validateHeader(parcel);
      // Values are named after their field ids in the parcel
      boolean field1 = false;
      boolean field2 = false;
      boolean field3 = false;
      // Ids missing from the parcel leave these defaults of false and null.
      boolean[] field4 = null;
      boolean[] field5 = null;

      while(parcel.dataPosition() < end) {
         int header = ParcelFieldReader.readFieldHeader(parcel);
         // Fields can arrive in any order; a repeated id overwrites the earlier value, and unknown
         // ids are handed to skipField.
         switch(ParcelFieldReader.getFieldId(header)) {
         case 1:
            field1 = ParcelFieldReader.readBoolean(parcel, header);
            break;
         case 2:
            field2 = ParcelFieldReader.readBoolean(parcel, header);
            break;
         case 3:
            field3 = ParcelFieldReader.readBoolean(parcel, header);
            break;
         case 4:
            field4 = ParcelFieldReader.readBooleanArray(parcel, header);
            break;
         case 5:
            field5 = ParcelFieldReader.readBooleanArray(parcel, header);
            break;
         default:
            ParcelFieldReader.skipField(parcel, header);
         }
      }

      ParcelFieldReader.ensureAtEnd(parcel, end);
      return new VideoCapabilities(field1, field2, field3, field4, field5);
   }

   @Override
   public final Object[] newArray(int size) {
      return new VideoCapabilities[size];
   }
}
