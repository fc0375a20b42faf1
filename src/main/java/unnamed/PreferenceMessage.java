/*
 * Message with eight optional fields, numbered 1 to 8 in declaration order, in a protobuf wire
 * format. mergeFrom decodes tags from a CodedInputReader and writeTo encodes the set fields in
 * ascending field order. computeSerializedSize mirrors writeTo byte for byte. equals and hashCode
 * compare every field, including the unknown fields kept by the base class. For scalar fields null
 * means unset, and unset fields are never written.
 */
package unnamed;

import java.io.IOException;

public final class PreferenceMessage extends ExtendableMessage<PreferenceMessage>
{
  public Long    updateTime;       
  public String  symbol;
  public Integer sortOrder;
  public KeyValue[] entries;
  public AlertSetting[] groups;
  public ProtoSettings[] columns;
  public String  label;
  public Boolean enabled;                  

  /**
   * Scalars start unset (null) and repeated fields start as empty arrays. A cachedSize of -1 marks
   * the size as not yet computed.
   */
  public PreferenceMessage()
  {
    this.updateTime = null;
    this.symbol = null;
    this.sortOrder = null;
    this.entries = KeyValue.emptyArray();
    this.groups = AlertSetting.emptyArray();
    this.columns = ProtoSettings.getEmptyArray();
    this.label = null;
    this.enabled = null;
    this.unknownFields =  null;
    this.cachedSize = -1;
  }

  
  @Override
  public final Message2 mergeFrom(

          final CodedInputReader input)
          throws IOException
  {
    // Each tag encodes (field number << 3) | wire type, so 8 is field 1 varint, 18 is field 2
    // length-delimited, 64 is field 8 varint, and so on.
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
        // Unrecognised tags are stored as unknown fields so that they are written back out. A
        // false return ends parsing, as tag 0 (end of input) does.
        default:
          if (!super.storeUnknownField(input, tag))
            return this;
          break;
        case 0:
          return this;
        case 8:
          this.updateTime = input.readInt64();
          break;
        case 18:
          this.symbol = input.readString();
          break;
        case 24:
          this.sortOrder = input.readInt32();
          break;
        case 34:
        {
          // The count covers this entry and the tag-34 entries directly after it, so one pass can
          // size the array.
          int count = ArrayUtil.getRepeatedFieldArrayLength(input, 34);
          // New entries are appended after the existing ones: 2 existing plus 3 incoming gives a
          // 5-slot array, with slots 2 to 4 filled here.
          int i = this.entries == null ? 0 : this.entries.length;
          KeyValue[] array = new KeyValue[count + i];
          if (i != 0)
            System.arraycopy(this.entries, 0, array, 0, i);
          // Every element but the last is followed by a readTag that consumes the next tag-34 tag.
          // The last one is read without it, so the outer loop's readTag sees the tag that follows
          // the run.
          for (; i < -1 + array.length; i++)
          {
            array[i] = new KeyValue();
            input.readMessage(array[i]);
            input.readTag();
          }
          array[i] = new KeyValue();
          input.readMessage(array[i]);
          this.entries = array;
          break;
        }
        case 42:
        {
          // Same append-and-read pattern as field 4, applied to groups under tag 42.
          int count = ArrayUtil.getRepeatedFieldArrayLength(input, 42);
          int i = this.groups == null ? 0 : this.groups.length;
          AlertSetting[] array = new AlertSetting[count + i];
          if (i != 0)
            System.arraycopy(this.groups, 0, array, 0, i);
          for (; i < -1 + array.length; i++)
          {
            array[i] = new AlertSetting();
            input.readMessage(array[i]);
            input.readTag();
          }
          array[i] = new AlertSetting();
          input.readMessage(array[i]);
          this.groups = array;
          break;
        }
        case 50:
        {
          // Same pattern again, for columns under tag 50.
          int count = ArrayUtil.getRepeatedFieldArrayLength(input, 50);
          int i = this.columns == null ? 0 : this.columns.length;
          ProtoSettings[] array = new ProtoSettings[count + i];
          if (i != 0)
            System.arraycopy(this.columns, 0, array, 0, i);
          for (; i < -1 + array.length; i++)
          {
            array[i] = new ProtoSettings();
            input.readMessage(array[i]);
            input.readTag();
          }
          array[i] = new ProtoSettings();
          input.readMessage(array[i]);
          this.columns = array;
          break;
        }
        case 58:
          this.label = input.readString();
          break;
        case 64:
          this.enabled = Boolean.valueOf(input.readBool());
          break;
      }
    }
  }

  
  @Override
  public final void writeTo(
          CodedOutputWriter output)
          throws IOException
  {
    // Null scalars are omitted. Unknown fields go last, through super.writeTo.
    if (this.updateTime != null)
      output.writeInt64(1, this.updateTime.longValue());
    if (this.symbol != null)
      output.writeString(2, this.symbol);
    if (this.sortOrder != null)
      output.writeInt32(3, this.sortOrder.intValue());
    // Null elements inside a repeated array are skipped rather than written as empty messages.
    if ((this.entries != null) && (this.entries.length > 0))
      for (int k = 0; k < this.entries.length; k++)
      {
        KeyValue entry = this.entries[k];
        if (entry != null)
          output.writeMessage(4, entry);
      }
    if ((this.groups != null) && (this.groups.length > 0))
      for (int j = 0; j < this.groups.length; j++)
      {
        AlertSetting group = this.groups[j];
        if (group != null)
          output.writeMessage(5, group);
      }
    if ((this.columns != null) && (this.columns.length > 0))
      for (int i = 0; i < this.columns.length; i++)
      {
        ProtoSettings column = this.columns[i];
        if (column != null)
          output.writeMessage(6, column);
      }
    if (this.label != null)
      output.writeString(7, this.label);
    if (this.enabled != null)
      output.writeBool(8, this.enabled.booleanValue());
    super.writeTo(output);
  }

  
  @Override
  public final int computeSerializedSize()
  {
    // Starts from the base class size, which covers the unknown fields, and then adds the same
    // fields writeTo emits.
    int size = super.computeSerializedSize();
    if (this.updateTime != null)
      size += CodedOutputWriter.computeInt64Size(1, this.updateTime.longValue());
    if (this.symbol != null)
      size += CodedOutputWriter.computeStringSize(2, this.symbol);
    if (this.sortOrder != null)
      size += CodedOutputWriter.computeInt32Size(3, this.sortOrder.intValue());
    if ((this.entries != null) && (this.entries.length > 0))
      for (int m = 0; m < this.entries.length; m++)
      {
        KeyValue entry = this.entries[m];
        if (entry != null)
          size += CodedOutputWriter.computeMessageSize(4, entry);
      }
    if ((this.groups != null) && (this.groups.length > 0))
      for (int k = 0; k < this.groups.length; k++)
      {
        AlertSetting group = this.groups[k];
        if (group != null)
          size += CodedOutputWriter.computeMessageSize(5, group);
      }
    if ((this.columns != null) && (this.columns.length > 0))
      for (int j = 0; j < this.columns.length; j++)
      {
        ProtoSettings column = this.columns[j];
        if (column != null)
          size += CodedOutputWriter.computeMessageSize(6, column);
      }
    if (this.label != null)
      size += CodedOutputWriter.computeStringSize(7, this.label);
    // A bool is always one value byte plus its tag.
    if (this.enabled != null)
      size += 1 + CodedOutputWriter.computeTagSize(8);
    return size;
  }

  
  @Override
  public final boolean equals(Object object)
  {
    if (object == this)
      return true;
    if (!(object instanceof PreferenceMessage))
      return false;
    PreferenceMessage other = (PreferenceMessage) object;
    if (this.updateTime == null)
    {
      if (other.updateTime != null)
        return false;
    }
    else if (!this.updateTime.equals(other.updateTime))
      return false;
    if (this.symbol == null)
    {
      if (other.symbol != null)
        return false;
    }
    else if (!this.symbol.equals(other.symbol))
      return false;
    if (this.sortOrder == null)
    {
      if (other.sortOrder != null)
        return false;
    }
    else if (!this.sortOrder.equals(other.sortOrder))
      return false;
    // Arrays are compared by InternalUtil rather than by reference.
    boolean arrayBool = InternalUtil.arraysEqual(this.entries, other.entries);
    if (!arrayBool)
      return false;
    boolean groupsBool = InternalUtil.arraysEqual(this.groups, other.groups);
    if (!groupsBool)
      return false;
    boolean columnsBool = InternalUtil.arraysEqual(this.columns, other.columns);
    if (!columnsBool)
      return false;
    if (this.label == null)
    {
      if (other.label != null)
        return false;
    }
    else if (!this.label.equals(other.label))
      return false;
    if (this.enabled == null)
    {
      if (other.enabled != null)
        return false;
    }
    else if (!this.enabled.equals(other.enabled))
      return false;
    // A null and an empty unknown-field set count as equal, matching hashCode, which adds 0 in
    // both cases.
    if ((this.unknownFields == null) || (this.unknownFields.isEmpty()))
    {
      if ((other.unknownFields == null) || (other.unknownFields.isEmpty()))
        return true;
    }
    else
      return this.unknownFields.equals(other.unknownFields);
    // Reached only when this message has no unknown fields but the other message does.
    return false;
  }

  
  @Override
  public final int hashCode()
  {
    // The class name seeds the hash; each following field is added and then multiplied by 31.
    int result = 31 * (527 + PreferenceMessage.class.getName().hashCode());
    result = 31 * (result + (this.updateTime == null ? 0 : this.updateTime.hashCode()));
    result = 31 * (result + (this.symbol == null ? 0 : this.symbol.hashCode()));
    result = 31 * (result + (this.sortOrder == null ? 0 : this.sortOrder.hashCode()));
    result = 31 * (result + InternalUtil.arrayHashCode(this.entries));
    result = 31 * (result + InternalUtil.arrayHashCode(this.groups));
    result = 31 * (result + InternalUtil.arrayHashCode(this.columns));
    result = 31 * (result + (this.label == null ? 0 : this.label.hashCode()));
    result = 31 * (result + (this.enabled == null ? 0 : this.enabled.hashCode()));
    // Unknown fields contribute only when non-empty, which keeps the hash consistent with equals.
    return result + ((this.unknownFields != null) && (!this.unknownFields.isEmpty())
        ? this.unknownFields.hashCode() : 0);
  }
}
