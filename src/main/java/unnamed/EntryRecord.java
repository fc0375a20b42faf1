/*
 * A protobuf-style message with six optional fields, each null until set. mergeFrom reads tagged
 * fields until the input ends, and writeTo emits the non-null fields in field-number order
 * followed by the unknown fields kept by the base class. computeSerializedSize adds up the same
 * bytes without writing them. equals and hashCode cover all six fields and treat a null and an
 * empty unknown-field set alike.
 */
package unnamed;

import java.io.IOException;

public final class EntryRecord extends ExtendableMessage<EntryRecord> {
	/**
	 * Shared zero-length array created once by getEmptyArray; volatile so the unlocked first check
	 * sees a fully published array.
	 */
	public static volatile EntryRecord[] emptyArray;
    public Long createdAt = null;
    public String name = null;
    public String label = null;
    public Long count = null;
    
    public Float ratio = null;
    public Double score = null;


    public EntryRecord() {
        this.unknownFields = null;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    public static EntryRecord[] getEmptyArray() 
    {
        // The lock is taken only while the array is still null, and the second check stops two
        // threads that both passed the first one from creating two arrays.
        if (emptyArray == null) {
            synchronized (InternalUtil.LAZY_INIT_LOCK) 
            {
                if (emptyArray == null) {
                    emptyArray = new EntryRecord[0];
                }
            }
        }
        return emptyArray;
    }

    
    @Override
    public final Message2 mergeFrom(CodedInputReader input) throws IOException 
    {
        while (true) 
        {
            int tag = input.readTag();
            // A tag of 0 means the input has no more fields.
            if (tag == 0) 
            {
                break;
            }
            // A tag is (field number << 3) | wire type: 8 is field 1 as a varint, 18 and 26 are
            // fields 2 and 3 length-delimited, 32 is field 4, 45 is field 5 as fixed 32-bit and 49
            // is field 6 as fixed 64-bit. A field seen twice keeps its last value.
            switch (tag) 
            {
                case 8:
                	this.createdAt = Long.valueOf(input.readInt64());
                	break;
                case 18:
                	this.name = input.readString();
                	break;
                case 26:
                	this.label = input.readString();
                	break;

                case 32:
                	this.count = Long.valueOf(input.readInt64());
                	break;

                case 45:
    				// The four bytes read are the float's IEEE 754 bit pattern, so intBitsToFloat
    				// restores it exactly; the score case does the same with eight bytes for a
    				// double.
    				this.ratio = Float.valueOf(Float.intBitsToFloat(input.readFixed32()));
    				break;
    				
                case 49:
    				this.score = Double.valueOf(Double.longBitsToDouble(input.readFixed64()));
    				break;
                                    
                default:
                	// When the base class declines to store the tag, parsing stops and the fields
                	// read so far are kept.
                	if (!super.storeUnknownField(input, tag)) 
                    {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    
    @Override
    public final void writeTo(CodedOutputWriter output) throws IOException 
    {
        // Null fields are skipped, so an unset field is absent from the output rather than written
        // as a default.
        if (this.createdAt != null) 
        {
            output.writeInt64(1, this.createdAt.longValue());
        }
        if (this.name != null) 
        {
            output.writeString(2, this.name);
        }
        if (this.label != null) 
        {
            output.writeString(3, this.label);
        }
        if (this.count != null) 
        {
            output.writeInt64(4, this.count.longValue());
        }
        if (this.ratio != null) 
        {
			output.writeFloat(5, this.ratio.floatValue());
        }
        if (this.score != null) 
        {
			output.writeDouble(6, this.score.doubleValue());
        }        
        
        super.writeTo(output);
    }

    
    @Override
    public final int computeSerializedSize() 
    {
        // Starts from the base size of the unknown fields and adds each non-null field with the
        // same field numbers as writeTo, so both must change together.
        int size = super.computeSerializedSize();
        if (this.createdAt != null) 
        {
            size += CodedOutputWriter.computeInt64Size(1, this.createdAt.longValue());
        }
        if (this.name != null) 
        {
            size += CodedOutputWriter.computeStringSize(2, this.name);
        }

        if (this.label != null) 
        {
            size += CodedOutputWriter.computeStringSize(3, this.label);
        }

        if (this.count != null) 
        {
            size += CodedOutputWriter.computeInt64Size(4, this.count.longValue());
        }
        
        if (this.ratio != null) 
        {
            this.ratio.floatValue();
            // A float always takes four bytes whatever its value, so only the tag size varies; a
            // double takes eight.
            size += CodedOutputWriter.computeTagSize(5) + 4;
        }
        
        if (this.score != null) 
        {
            this.score.doubleValue();
            size += CodedOutputWriter.computeTagSize(6) + 8;
        }        
        
        return size;
    }

    
    @Override
    public final boolean equals(Object o) 
    {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EntryRecord)) {
            return false;
        }
        EntryRecord other = (EntryRecord) o;
        if (this.createdAt == null) {
            if (other.createdAt != null) {
                return false;
            }
        } else if (!this.createdAt.equals(other.createdAt)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals( other.name)) {
            return false;
        }
        if (this.label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!this.label.equals( other.label)) {
            return false;
        }

        if (this.count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!this.count.equals(other.count)) {
            return false;
        }
        
        if (this.ratio == null) {
            if (other.ratio != null) {
                return false;
            }
        } else if (!this.ratio.equals(other.ratio)) {
            return false;
        }
        
        if (this.score == null) {
            if (other.score != null) {
                return false;
            }
        } else if (!this.score.equals(other.score)) {
            return false;
        }        
        
	    // A message that parsed no unknown fields equals one built directly.
	    if (this.unknownFields == null || this.unknownFields.isEmpty())
	    {
	        return (other.unknownFields == null || other.unknownFields.isEmpty());
	    }
	    return ( this.unknownFields.equals(other.unknownFields));
    }

    @Override
    public final int hashCode() 
    {
        int unknownFieldsHash = 0;
        int result = ((EntryRecord.class.getName().hashCode() + 527) * 31) + (this.createdAt == null ? 0 : this.createdAt.hashCode());
        int partial = ((result * 31) + (this.name == null ? 0 : this.name.hashCode())) * 31;
        int fieldHash = this.label == null ? 0 : this.label.hashCode();
        result = (partial + fieldHash) * 31;
        
        fieldHash = this.count == null ? 0 : this.count.hashCode();
        partial = (result + fieldHash) * 31;
        
        fieldHash = this.ratio == null ? 0 : this.ratio.hashCode();
        result = (partial + fieldHash) * 31;
        
        fieldHash = this.score == null ? 0 : this.score.hashCode();
        result = (result + fieldHash) * 31;
        
        // A null or empty unknown-field set adds nothing, matching equals.
        if (this.unknownFields != null) 
        {
            if (!this.unknownFields.isEmpty()) 
            {
                unknownFieldsHash = this.unknownFields.hashCode();
            }
        }
        return unknownFieldsHash + result;
    }


}
