/*
 * Builds ProtoRequest values, whole or partial, and merges existing ones in.
 */
package unnamed;

public interface ProtoMessage2
        extends StatefulItem, Cloneable
{

    ProtoRequest build();

    ProtoMessage2 mergeFrom2(ProtoRequest message);

    ProtoRequest buildPartial();
}
