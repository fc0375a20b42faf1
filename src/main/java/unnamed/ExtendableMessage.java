package unnamed;

import java.io.IOException;

/**
 * A message that keeps the fields it does not know, so that they are written back unchanged.
 */
public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends Message2 {
    protected UnknownFields unknownFields;

    @Override
    protected int computeSerializedSize() {
        return unknownFields == null ? 0 : unknownFields.computeSize();
    }

    @Override
    public void writeTo(CodedOutputWriter output) throws IOException {
        if (unknownFields != null) {
            unknownFields.writeTo(output);
        }
    }

    /**
     * Reads past the field whose tag was just read and keeps its bytes. Returns false for an
     * end-group tag, which ends the message.
     */
    protected final boolean storeUnknownField(CodedInputReader input, int tag) throws IOException {
        int start = input.getPosition();
        if (!input.skipField(tag)) {
            return false;
        }
        byte[] bytes = input.getData(start, input.getPosition() - start);
        if (unknownFields == null) {
            unknownFields = new UnknownFields();
        }
        unknownFields.add(tag, bytes);
        return true;
    }
}
