/*
 * Represents a byte string split across several arrays without joining them: segments holds the
 * arrays, and directory maps logical positions into them. Lookups such as getByte, rangeEquals and
 * write find the segment holding a position, then walk forward one segment at a time, clipping
 * each step to that segment's end. Hashing and digesting read each segment's slice in order.
 * base64, hex, toString and transformed first flatten everything into one contiguous ByteString
 * through toByteArray.
 */
package io.bytes;

import java.security.MessageDigest;

import arrays.ArrayUtil;
import flow.FlowKt;
import intrinsics.Intrinsics;

public final class SegmentedByteString extends ByteString {
   public final transient byte[][] segments;
   // First half: cumulative end offsets of each segment; second half: start position inside each segment.
   public final transient int[] directory;

   public SegmentedByteString(byte[][] segments, int[] directory) {
      // Content lives only in segments and directory, so each overridden method here reads those
      // rather than anything held by the superclass.
      super(Companion.EMPTY);
      this.segments = segments;
      this.directory = directory;
   }

   /**
    * Copies every byte, so each call to base64, hex, toString or transformed pays for a full
    * flattening.
    */
   public final ByteString toByteString() {
      return new ByteString(this.toByteArray());
   }

   public String base64() {
      return this.toByteString().base64();
   }

   public String hex() {
      return this.toByteString().hex();
   }

   public String toString() {
      return this.toByteString().toString();
   }

   public ByteString transformed() {
      return this.toByteString().transformed();
   }

   public boolean equals(Object o) {
      boolean res = true;
      if (o != this) {
         label39: {
            boolean isByteString = o instanceof ByteString;
            boolean matches;
            if (isByteString) {
               ByteString other = (ByteString)o;
               // Sizes are compared first so that rangeEquals over this.size() bytes covers all of
               // other as well; any object that is not a ByteString is unequal.
               if (other.size() == this.size()
                  && this.rangeEquals(0, other, 0, this.size())) {
                  matches = true;
                  break label39;
               }
            }

            matches = false;
         }

         if (!matches) {
            res = false;
         }
      }

      return res;
   }

   public int hashCode() {
      // A cached 0 means the hash has not been computed yet, so a hash that really comes out as 0
      // is recomputed on every call.
      int result = this.hashCode;
      if (result == 0) {
         result = 1;
         int pos = 0;
         int s = 0;

         for(int segmentCount = this.segments.length; s < segmentCount; ++s) {
            int l = this.directory[segmentCount + s];
            int r = this.directory[s];
            byte[] segment = this.segments[s];
            int i = l;

            // end turns the cumulative end into an exclusive index inside the array: with start
            // l=2, previous end pos=3 and this end r=8, indices 2 through 6 are hashed.
            for(int end = r - pos + l; i < end; ++i) {
               result = result * 31 + segment[i];
            }

            pos = r;
         }

         this.hashCode = result;
      }

      return result;
   }

   public ByteString digest(String algorithm) {
      try {
         MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
         int pos = 0;
         int s = 0;

         for(int segmentCount = this.segments.length; s < segmentCount; ++s) {
            int l = this.directory[segmentCount + s];
            int r = this.directory[s];
            // r - pos is this segment's length, so the digest sees the bytes in logical order.
            messageDigest.update(this.segments[s], l, r - pos);
            pos = r;
         }

         byte[] digestBytes = messageDigest.digest();
         Intrinsics.checkNotNullExpressionValue(digestBytes, "digestBytes");
         return new ByteString(digestBytes);
      } catch (Throwable e) {
         // Checked exceptions, such as an unknown algorithm, leave the method unchanged even
         // though they are not declared.
         throw sneakyThrow(e);
      }
   }

   public int size() {
      // The last cumulative end is the total length; with no segments the index is -1 and the
      // array access throws.
      return this.directory[this.segments.length - 1];
   }

   public byte getByte(int pos) {
      FlowKt.checkOffsetAndCount(
         this.directory[this.segments.length - 1], pos, 1L
      );
      int s = FlowKt.segmentIndex(this, pos);
      // Example: segment lengths 3 and 5 give directory [3, 8, p0, p1]; for pos=4, s is 1,
      // segmentOffset is 3, and the byte read is segments[1][1 + p1].
      int segmentOffset = s == 0 ? 0 : this.directory[s - 1];
      int segmentPos = this.directory[this.segments.length + s];
      return this.segments[s][pos - segmentOffset + segmentPos];
   }

   public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
      Intrinsics.checkNotNullParameter(other, "other");
      boolean res = false;
      if (offset < 0 || offset > this.size() - byteCount) {
         return false;
      } else {
         int limit = offset + byteCount;
         int pos = offset;
         int otherPos = otherOffset;
         int s = FlowKt.segmentIndex(this, offset);

         while(pos < limit) {
            int segmentOffset = s == 0 ? 0 : this.directory[s - 1];
            int segmentSize = this.directory[s] - segmentOffset;
            int segmentPos = this.directory[this.segments.length + s];
            // count stops at the end of the current segment or at limit, whichever comes first:
            // for offset 2 and byteCount 4 with ends [3, 8], the first pass compares 1 byte and
            // the next compares 3.
            int count = Math.min(limit, segmentSize + segmentOffset) - pos;
            if (!other.rangeEquals(
               otherPos,
               this.segments[s],
               pos - segmentOffset + segmentPos,
               count
            )) {
               // Stops at the first segment slice that differs, without looking at the rest.
               return res;
            }

            otherPos += count;
            pos += count;
            ++s;
         }

         return true;
      }
   }

   public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
      Intrinsics.checkNotNullParameter(other, "other");
      boolean res = false;
      // Unlike the ByteString overload, this one also bounds-checks the range inside the array
      // argument.
      if (offset < 0 || offset > this.size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
         return false;
      } else {
         int limit = offset + byteCount;
         int pos = offset;
         int otherPos = otherOffset;
         int s = FlowKt.segmentIndex(this, offset);

         while(pos < limit) {
            int segmentOffset = s == 0 ? 0 : this.directory[s - 1];
            int segmentSize = this.directory[s] - segmentOffset;
            int segmentPos = this.directory[this.segments.length + s];
            int count = Math.min(limit, segmentSize + segmentOffset) - pos;
            if (!FlowKt.arrayRangeEquals(
               this.segments[s],
               pos - segmentOffset + segmentPos,
               other,
               otherPos,
               count
            )) {
               return res;
            }

            otherPos += count;
            pos += count;
            ++s;
         }

         return true;
      }
   }

   public byte[] toByteArray() {
      byte[] result = new byte[this.size()];
      int resultPos = 0;
      int segmentOffset = 0;
      int s = 0;

      for(int segmentCount = this.segments.length; s < segmentCount; ++s) {
         int segmentPos = this.directory[segmentCount + s];
         int limit = this.directory[s];
         byte[] segmentData = this.segments[s];
         int segmentSize = limit - segmentOffset;
         int segmentEnd = segmentPos + segmentSize;
         // Copies the source range from segmentPos up to segmentEnd into result, starting at
         // resultPos.
         ArrayUtil.copyInto(
            segmentData, result, resultPos, segmentPos, segmentEnd
         );
         resultPos += segmentSize;
         segmentOffset = limit;
      }

      return result;
   }

   public byte[] internalArray$io_bytes() {
      // Returns a fresh flattened copy on each call.
      return this.toByteArray();
   }

   /**
    * offset and byteCount are not range-checked here, so the caller must keep offset + byteCount
    * within size().
    */
   public void write(Buffer buffer, int offset, int byteCount) {
      int pos = offset;
      int limit = offset + byteCount;
      int s = FlowKt.segmentIndex(this, offset);

      while(pos < limit) {
         int segmentOffset = s == 0 ? 0 : this.directory[s - 1];
         int segmentSize = this.directory[s] - segmentOffset;
         int segmentPos = this.directory[this.segments.length + s];
         int count = Math.min(limit, segmentSize + segmentOffset) - pos;
         int segmentOffsetInBuffer = pos - segmentOffset + segmentPos;
         byte[] data = this.segments[s];
         // Shares the segment's bytes instead of copying them.
         Segment segment = new Segment(
            data,
            segmentOffsetInBuffer,
            segmentOffsetInBuffer + count,
            true,
            false
         );
         Segment head = buffer.head;
         // An empty buffer becomes a one-element ring that points at itself; otherwise the new
         // segment is pushed after the tail, which is head.prev.
         if (head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
         } else {
            Segment tail = head.prev;
            Intrinsics.checkNotNull(tail);
            tail.push(segment);
         }

         pos += count;
         ++s;
      }

      // The size grows once, by the whole byteCount, after every segment has been linked.
      buffer.size += (long)byteCount;
   }

   // Rethrows any throwable without declaring checked exceptions.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
