// Stand-in for the protobuf-micro runtime (com.google.protobuf.micro), which no registry serves:
// the writer and size functions McrossReport's writeTo and getSerializedSize call, handing the
// wire format on to com.google.protobuf.CodedOutputStream (protobuf-java).
package com.google.protobuf.micro;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class CodedOutputStreamMicro {

    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final CodedOutputStream output;

    private CodedOutputStreamMicro(CodedOutputStream output) {
        this.output = output;
    }

    public static CodedOutputStreamMicro newInstance(byte[] buffer) {
        return new CodedOutputStreamMicro(CodedOutputStream.newInstance(buffer));
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        output.writeUInt64(fieldNumber, value);
    }

    public void writeInt64(int fieldNumber, long value) throws IOException {
        output.writeInt64(fieldNumber, value);
    }

    public void writeBytes(int fieldNumber, ByteStringMicro value) throws IOException {
        output.writeBytes(fieldNumber, value.bytes);
    }

    /** Tag, the message's cached size, then its fields. */
    public void writeMessage(int fieldNumber, MessageMicro value) throws IOException {
        output.writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        output.writeUInt32NoTag(value.getCachedSize());
        value.writeTo(this);
    }

    public void checkNoSpaceLeft() {
        output.checkNoSpaceLeft();
    }

    public static int computeUInt64Size(int fieldNumber, long value) {
        return CodedOutputStream.computeUInt64Size(fieldNumber, value);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return CodedOutputStream.computeInt64Size(fieldNumber, value);
    }

    public static int computeBytesSize(int fieldNumber, ByteStringMicro value) {
        return CodedOutputStream.computeBytesSize(fieldNumber, value.bytes);
    }

    public static int computeMessageSize(int fieldNumber, MessageMicro value) {
        int size = value.getSerializedSize();
        return CodedOutputStream.computeTagSize(fieldNumber)
                + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }
}
