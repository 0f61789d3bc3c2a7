// Stand-in for the protobuf-micro runtime (com.google.protobuf.micro), which no registry serves:
// the base of McrossReport's generated messages, with the byte-array parse and serialization they
// inherit; the wire format is protobuf-java's (through CodedInputStreamMicro/CodedOutputStreamMicro).
package com.google.protobuf.micro;

import java.io.IOException;

public abstract class MessageMicro {

    public abstract int getCachedSize();

    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException;

    public MessageMicro mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        try {
            // No check follows that parsing stopped at the input's end, so a stray end-group tag
            // ends it early without an error, where protobuf's byte-array parse checks that the
            // last tag was 0.
            return mergeFrom(CodedInputStreamMicro.newInstance(data));
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException.", e);
        }
    }

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        try {
            CodedOutputStreamMicro output = CodedOutputStreamMicro.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException.", e);
        }
        return result;
    }

    /** Skips a field this message has no case for; false when the tag ends a group. */
    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) throws IOException {
        return input.skipField(tag);
    }
}
