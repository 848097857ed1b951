/*
 * Defines a Protocol Buffers message with strings, doubles, a timestamp, a boolean, an enum, a
 * nested coordinate and two repeated double lists. It also defines the message's immutable class,
 * its mutable Builder, and the static descriptor setup that ties field names to accessors. Bytes
 * come in through the parseFrom overloads, which pass them to PARSER, which runs the private
 * stream constructor that reads tag by tag into fresh fields. writeTo and getSerializedSize turn a
 * message back into bytes and skip fields that hold their default. Sizes, packed list lengths,
 * hash and string forms are cached lazily, and writeTo relies on getSerializedSize running first.
 */
package de.midero.cs.sys.lai;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;

import odil_types.geodesy.CoordinateOuterClass;
import odil_types.geodesy.CoordinateOuterClass.Coordinate;
import odil_types.geodesy.CoordinateOuterClass.CoordinateOrBuilder;

/**
 * Holder for the message type and its descriptor; the private constructor keeps it from being
 * instantiated, and every member is static or nested.
 */
public final class LAIEntryProtos {
	private LAIEntryProtos() {
	}

	/**
	 * No extensions are declared for this message, so nothing is added to the registry, though
	 * callers may still pass one wherever a registry is expected.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	/**
	 * The widening cast routes the full registry to the lite overload so both forms behave the
	 * same.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	/**
	 * Read-only view shared by LaiEntry and its Builder, so code that only reads fields can accept
	 * either a finished message or one still being filled in.
	 */
	public interface LaiEntryOrBuilder extends
			com.google.protobuf.MessageOrBuilder {

		String getName();

		/**
		 * Returns the UTF-8 bytes of the same value getName returns; the implementations cache
		 * whichever form was last asked for.
		 */
		ByteString getNameBytes();

		String getCropName();

		ByteString getCropNameBytes();

		// double lai_value = 3;

		double getLaiValue();

		/**
		 * Tells a set coordinate apart from an unset one; getCoordinates never hands back null, so
		 * this is the only way to see absence.
		 */
		boolean hasCoordinates();

		Coordinate getCoordinates();

		CoordinateOrBuilder getCoordinatesOrBuilder();

		/**
		 * Carries an unsigned 64-bit wire value in a signed long, so values of 2^63 or more read
		 * as negative numbers.
		 */
		long getTimestamp();

		double getMinBelow();

		double getMaxBelow();

		double getMinAbove();

		double getMaxAbove();

		double getVarianceBelow();

		double getVarianceAbove();

		double getMeanBelow();

		double getMeanAbove();

		double getKCorrection();

		double getBiasCorrection();

		double getTransmittance();

		boolean getType();

		/**
		 * The message returns an unmodifiable list here, and the builder returns a read-only
		 * wrapper, so neither can be changed through the returned list.
		 */
		java.util.List<Double> getLuminosityValuesBelowList();

		int getLuminosityValuesBelowCount();

		double getLuminosityValuesBelow(int index);

		java.util.List<Double> getLuminosityValuesAboveList();

		int getLuminosityValuesAboveCount();

		double getLuminosityValuesAbove(int index);

		/**
		 * Raw enum number, kept even when it matches no QOS constant; getQos maps such numbers to
		 * UNRECOGNIZED.
		 */
		int getQosValue();

		LaiEntry.QOS getQos();

		String getIdUser();

		ByteString getIdUserBytes();
	}

	/**
	 * Protobuf type {@code odil_types.smartflair.LaiEntry}
	 */
	public static final class LaiEntry extends
			com.google.protobuf.GeneratedMessageV3 implements LaiEntryOrBuilder {
		private static final long serialVersionUID = 0L;
		private int bitField0_;

		/**
		 * Used only by Builder.buildPartial; the super call wires up builder bookkeeping, and
		 * buildPartial then assigns every field directly.
		 */
		private LaiEntry(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * Sets each field to its proto3 default: empty strings, zeros, false, the shared empty
		 * lists and enum number 0, with coordinates_ left null as unset. DEFAULT_INSTANCE is built
		 * through this constructor, and the stream constructor starts from these values before
		 * overwriting what it reads.
		 */
		private LaiEntry() {
			name_ = "";
			cropName_ = "";
			laiValue_ = 0D;
			timestamp_ = 0L;
			minBelow_ = 0D;
			maxBelow_ = 0D;
			minAbove_ = 0D;
			maxAbove_ = 0D;
			varianceBelow_ = 0D;
			varianceAbove_ = 0D;
			meanBelow_ = 0D;
			meanAbove_ = 0D;
			kCorrection_ = 0D;
			biasCorrection_ = 0D;
			transmittance_ = 0D;
			type_ = false;
			luminosityValuesBelow_ = java.util.Collections.emptyList();
			luminosityValuesAbove_ = java.util.Collections.emptyList();
			qos_ = 0;
			idUser_ = "";
		}

		/**
		 * Always reports an empty set: the stream constructor skips unknown tags instead of
		 * storing them, so nothing unknown survives a parse.
		 */
		@Override
		public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
			return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads fields until tag 0 marks the end of input or skipField reports a group end. Each
		 * tag is fieldNumber << 3 | wireType, so field 1 as a length-delimited string arrives as
		 * 10 (1 << 3 | 2). Fields may come in any order and may repeat, and a later scalar
		 * overwrites an earlier one.
		 */
		private LaiEntry(com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			this();
			// Marks which repeated lists were swapped from the shared empty list to a private
			// ArrayList: bit 0x00020000 for the below list and 0x00040000 for the above list. The
			// finally block uses these bits to know which lists to freeze.
			int mutable_bitField0_ = 0;
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// Unknown tags are read past and dropped; skipField returns false only for
						// an end-group tag, which ends this message.
						if (!input.skipField(tag)) {
							done = true;
						}
						break;
					}
					case 10: {
						// Rejects bytes that are not valid UTF-8 with
						// InvalidProtocolBufferException instead of storing a garbled string.
						String s = input.readStringRequireUtf8();

						name_ = s;
						break;
					}
					case 18: {
						String s = input.readStringRequireUtf8();

						cropName_ = s;
						break;
					}
					// 25 is field 3 with wire type 1 (3 << 3 | 1), a fixed 8-byte double; the
					// other double fields follow the same pattern, up to 129 for field 16 (16 << 3
					// | 1).
					case 25: {

						laiValue_ = input.readDouble();
						break;
					}
					// If the coordinate appears more than once, the later copy is merged field by
					// field into the one already read instead of replacing it.
					case 34: {
						Coordinate.Builder subBuilder = null;
						if (coordinates_ != null) {
							subBuilder = coordinates_.toBuilder();
						}
						coordinates_ = input.readMessage(
								Coordinate.parser(),
								extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(coordinates_);
							coordinates_ = subBuilder.buildPartial();
						}

						break;
					}
					case 40: {

						// readUInt64 returns the raw 64 bits, so a wire value of 2^63 or more
						// lands as a negative long.
						timestamp_ = input.readUInt64();
						break;
					}
					case 49: {

						minBelow_ = input.readDouble();
						break;
					}
					case 57: {

						maxBelow_ = input.readDouble();
						break;
					}
					case 65: {

						minAbove_ = input.readDouble();
						break;
					}
					case 73: {

						maxAbove_ = input.readDouble();
						break;
					}
					case 81: {

						varianceBelow_ = input.readDouble();
						break;
					}
					case 89: {

						varianceAbove_ = input.readDouble();
						break;
					}
					case 97: {

						meanBelow_ = input.readDouble();
						break;
					}
					case 105: {

						meanAbove_ = input.readDouble();
						break;
					}
					case 113: {

						kCorrection_ = input.readDouble();
						break;
					}
					case 121: {

						biasCorrection_ = input.readDouble();
						break;
					}
					case 129: {

						transmittance_ = input.readDouble();
						break;
					}
					// 136 is field 17 as a varint (17 << 3 | 0).
					case 136: {

						type_ = input.readBool();
						break;
					}
					// 145 is field 18 sent as one unpacked double (18 << 3 | 1), and each such tag
					// appends one value. This form and the packed form 146 feed the same list, so
					// a stream that mixes them keeps every value in arrival order.
					case 145: {
						// The list starts as the shared immutable empty list, so it is replaced by
						// an ArrayList once, on the first value.
						if (!((mutable_bitField0_ & 0x00020000) == 0x00020000)) {
							luminosityValuesBelow_ = new java.util.ArrayList<Double>();
							mutable_bitField0_ |= 0x00020000;
						}
						luminosityValuesBelow_.add(input.readDouble());
						break;
					}
					// 146 is the packed form (18 << 3 | 2): a varint byte length followed by raw
					// 8-byte doubles. A length of 24 yields three values, read until the pushed
					// limit is used up.
					case 146: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						// The extra byte check keeps an empty packed run from allocating a list,
						// so the field stays the shared empty list.
						if (!((mutable_bitField0_ & 0x00020000) == 0x00020000)
								&& input.getBytesUntilLimit() > 0) {
							luminosityValuesBelow_ = new java.util.ArrayList<Double>();
							mutable_bitField0_ |= 0x00020000;
						}
						while (input.getBytesUntilLimit() > 0) {
							luminosityValuesBelow_.add(input.readDouble());
						}
						// Restores the outer limit so parsing continues with the fields that
						// follow this run.
						input.popLimit(limit);
						break;
					}
					// Field 19 gets the same two-form handling: 153 is the unpacked form and 154
					// the packed one, tracked under bit 0x00040000.
					case 153: {
						if (!((mutable_bitField0_ & 0x00040000) == 0x00040000)) {
							luminosityValuesAbove_ = new java.util.ArrayList<Double>();
							mutable_bitField0_ |= 0x00040000;
						}
						luminosityValuesAbove_.add(input.readDouble());
						break;
					}
					case 154: {
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (!((mutable_bitField0_ & 0x00040000) == 0x00040000)
								&& input.getBytesUntilLimit() > 0) {
							luminosityValuesAbove_ = new java.util.ArrayList<Double>();
							mutable_bitField0_ |= 0x00040000;
						}
						while (input.getBytesUntilLimit() > 0) {
							luminosityValuesAbove_.add(input.readDouble());
						}
						input.popLimit(limit);
						break;
					}
					// 160 is field 20 as a varint. The number is stored without checking it
					// against QOS, so unknown values survive and read back as UNRECOGNIZED through
					// getQos.
					case 160: {
						int rawValue = input.readEnum();

						qos_ = rawValue;
						break;
					}
					case 170: {
						String s = input.readStringRequireUtf8();

						idUser_ = s;
						break;
					}
					}
				}
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				// Attaches the partly filled message to the exception so callers such as
				// Builder.mergeFrom can keep what was read before the failure.
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				// Other IO failures are wrapped, so this constructor only ever throws
				// InvalidProtocolBufferException.
				throw new com.google.protobuf.InvalidProtocolBufferException(
						e).setUnfinishedMessage(this);
			} finally {
				// Runs on success and on failure alike, so even an unfinished message carries
				// read-only lists.
				if ((mutable_bitField0_ & 0x00020000) == 0x00020000) {
					luminosityValuesBelow_ = java.util.Collections
							.unmodifiableList(luminosityValuesBelow_);
				}
				if ((mutable_bitField0_ & 0x00040000) == 0x00040000) {
					luminosityValuesAbove_ = java.util.Collections
							.unmodifiableList(luminosityValuesAbove_);
				}
				this.makeExtensionsImmutable();
			}
		}

		/**
		 * Comes from the file descriptor built in the outer static block.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return LAIEntryProtos.internal_static_odil_types_smartflair_LaiEntry_descriptor;
		}

		/**
		 * Binds reflective access such as setField to the accessor names listed in the static
		 * block; the table sets up its accessors on first use.
		 */
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return LAIEntryProtos.internal_static_odil_types_smartflair_LaiEntry_fieldAccessorTable
					.ensureFieldAccessorsInitialized(LaiEntry.class,
							Builder.class);
		}

		/**
		 * Protobuf enum {@code odil_types.smartflair.LaiEntry.QOS}
		 */
		public enum QOS implements com.google.protobuf.ProtocolMessageEnum {
			/**
			 * <code>ATMOSTONCE = 0;</code>
			 */
			ATMOSTONCE(0),
			/**
			 * <code>ATLEASTONCE = 1;</code>
			 */
			ATLEASTONCE(1),
			/**
			 * <code>EXACLYONCE = 2;</code>
			 */
			EXACLYONCE(2), UNRECOGNIZED(-1),

			;

			/**
			 * <code>ATMOSTONCE = 0;</code>
			 */
			public static final int ATMOSTONCE_VALUE = 0;
			/**
			 * <code>ATLEASTONCE = 1;</code>
			 */
			public static final int ATLEASTONCE_VALUE = 1;
			/**
			 * <code>EXACLYONCE = 2;</code>
			 */
			public static final int EXACLYONCE_VALUE = 2;

			/**
			 * UNRECOGNIZED has no wire number, so asking for one throws instead of returning -1.
			 */
			@Override
			public final int getNumber() {
				if (this == UNRECOGNIZED) {
					throw new IllegalArgumentException(
							"Can't get the number of an unknown enum value.");
				}
				return value;
			}

			/**
			 * @deprecated Use {@link #forNumber(int)} instead.
			 */
			@Deprecated
			public static QOS valueOf(int value) {
				return forNumber(value);
			}

			/**
			 * Maps 0, 1 and 2 to their constants and returns null for any other number; getQos
			 * turns that null into UNRECOGNIZED.
			 */
			public static QOS forNumber(int value) {
				switch (value) {
				case 0:
					return ATMOSTONCE;
				case 1:
					return ATLEASTONCE;
				case 2:
					return EXACLYONCE;
				default:
					return null;
				}
			}

			public static com.google.protobuf.Internal.EnumLiteMap<QOS> internalGetValueMap() {
				return internalValueMap;
			}

			/**
			 * Lookup object used by the library's enum handling; it delegates to forNumber.
			 */
			private static final com.google.protobuf.Internal.EnumLiteMap<QOS> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<QOS>() {
				@Override
				public QOS findValueByNumber(int number) {
					return QOS.forNumber(number);
				}
			};

			/**
			 * Uses the constant's ordinal as an index into the descriptor's values, which relies
			 * on the constants being declared in descriptor order.
			 */
			@Override
			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(ordinal());
			}

			@Override
			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				// The first enum type nested in LaiEntry's descriptor.
				return LaiEntry.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Cached copy of values(), so valueOf(descriptor) does not clone the array on each
			 * call.
			 */
			private static final QOS[] VALUES = values();

			/**
			 * Rejects descriptors that belong to other enum types. Index -1 maps to UNRECOGNIZED,
			 * and any other index picks the constant at that position.
			 */
			public static QOS valueOf(
					com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
							"EnumValueDescriptor is not for this type.");
				}
				if (desc.getIndex() == -1) {
					return UNRECOGNIZED;
				}
				return VALUES[desc.getIndex()];
			}

			private final int value;

			private QOS(int value) {
				this.value = value;
			}

			// @@protoc_insertion_point(enum_scope:odil_types.smartflair.LaiEntry.QOS)
		}

		public static final int NAME_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString. The getters convert between them on demand and
		 * store the converted form back, so repeated calls in the same form skip the conversion,
		 * and volatile makes the stored reference visible across threads.
		 */
		private volatile Object name_;

		/**
		 * <code>string name = 1;</code>
		 */
		@Override
		public String getName() {
			// Parsed messages hold the raw bytes here until the first string read decodes them.
			Object ref = name_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				name_ = s;
				return s;
			}
		}

		/**
		 * <code>string name = 1;</code>
		 */
		@Override
		public com.google.protobuf.ByteString getNameBytes() {
			// Encodes once and caches the bytes, which is the form writeTo and getSerializedSize
			// reach through their emptiness checks.
			Object ref = name_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);
				name_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public static final int CROP_NAME_FIELD_NUMBER = 2;
		/**
		 * Same String-or-ByteString caching as name_.
		 */
		private volatile Object cropName_;

		/**
		 * <code>string crop_name = 2;</code>
		 */
		@Override
		public String getCropName() {
			Object ref = cropName_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				cropName_ = s;
				return s;
			}
		}

		/**
		 * <code>string crop_name = 2;</code>
		 */
		@Override
		public com.google.protobuf.ByteString getCropNameBytes() {
			Object ref = cropName_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);
				cropName_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public static final int LAI_VALUE_FIELD_NUMBER = 3;
		private double laiValue_;

		/**
		 * <code>double lai_value = 3;</code>
		 */
		@Override
		public double getLaiValue() {
			return laiValue_;
		}

		public static final int COORDINATES_FIELD_NUMBER = 4;
		/**
		 * null means unset; getCoordinates substitutes the default Coordinate so that readers
		 * never see null.
		 */
		private Coordinate coordinates_;

		/**
		 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
		 */
		@Override
		public boolean hasCoordinates() {
			return coordinates_ != null;
		}

		/**
		 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
		 */
		@Override
		public Coordinate getCoordinates() {
			return coordinates_ == null ? Coordinate.getDefaultInstance()
					: coordinates_;
		}

		/**
		 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
		 */
		@Override
		public CoordinateOrBuilder getCoordinatesOrBuilder() {
			// The message is immutable, so the plain getter also serves as the OrBuilder view.
			return getCoordinates();
		}

		public static final int TIMESTAMP_FIELD_NUMBER = 5;
		private long timestamp_;

		/**
		 * <code>uint64 timestamp = 5;</code>
		 */
		@Override
		public long getTimestamp() {
			return timestamp_;
		}

		public static final int MIN_BELOW_FIELD_NUMBER = 6;
		private double minBelow_;

		/**
		 * <code>double min_below = 6;</code>
		 */
		@Override
		public double getMinBelow() {
			return minBelow_;
		}

		public static final int MAX_BELOW_FIELD_NUMBER = 7;
		private double maxBelow_;

		/**
		 * <code>double max_below = 7;</code>
		 */
		@Override
		public double getMaxBelow() {
			return maxBelow_;
		}

		public static final int MIN_ABOVE_FIELD_NUMBER = 8;
		private double minAbove_;

		/**
		 * <code>double min_above = 8;</code>
		 */
		@Override
		public double getMinAbove() {
			return minAbove_;
		}

		public static final int MAX_ABOVE_FIELD_NUMBER = 9;
		private double maxAbove_;

		/**
		 * <code>double max_above = 9;</code>
		 */
		@Override
		public double getMaxAbove() {
			return maxAbove_;
		}

		public static final int VARIANCE_BELOW_FIELD_NUMBER = 10;
		private double varianceBelow_;

		/**
		 * <code>double variance_below = 10;</code>
		 */
		@Override
		public double getVarianceBelow() {
			return varianceBelow_;
		}

		public static final int VARIANCE_ABOVE_FIELD_NUMBER = 11;
		private double varianceAbove_;

		/**
		 * <code>double variance_above = 11;</code>
		 */
		@Override
		public double getVarianceAbove() {
			return varianceAbove_;
		}

		public static final int MEAN_BELOW_FIELD_NUMBER = 12;
		private double meanBelow_;

		/**
		 * <code>double mean_below = 12;</code>
		 */
		@Override
		public double getMeanBelow() {
			return meanBelow_;
		}

		public static final int MEAN_ABOVE_FIELD_NUMBER = 13;
		private double meanAbove_;

		/**
		 * <code>double mean_above = 13;</code>
		 */
		@Override
		public double getMeanAbove() {
			return meanAbove_;
		}

		public static final int K_CORRECTION_FIELD_NUMBER = 14;
		private double kCorrection_;

		/**
		 * <code>double k_correction = 14;</code>
		 */
		@Override
		public double getKCorrection() {
			return kCorrection_;
		}

		public static final int BIAS_CORRECTION_FIELD_NUMBER = 15;
		private double biasCorrection_;

		/**
		 * <code>double bias_correction = 15;</code>
		 */
		@Override
		public double getBiasCorrection() {
			return biasCorrection_;
		}

		public static final int TRANSMITTANCE_FIELD_NUMBER = 16;
		private double transmittance_;

		/**
		 * <code>double transmittance = 16;</code>
		 */
		@Override
		public double getTransmittance() {
			return transmittance_;
		}

		public static final int TYPE_FIELD_NUMBER = 17;
		private boolean type_;

		/**
		 * <code>bool type = 17;</code>
		 */
		@Override
		public boolean getType() {
			return type_;
		}

		public static final int LUMINOSITY_VALUES_BELOW_FIELD_NUMBER = 18;
		/**
		 * Always unmodifiable: either the shared empty list or a list frozen by the parser or by
		 * buildPartial, so the getters can return it directly.
		 */
		private java.util.List<Double> luminosityValuesBelow_;

		/**
		 * <code>repeated double luminosity_values_below = 18;</code>
		 */
		@Override
		public java.util.List<Double> getLuminosityValuesBelowList() {
			return luminosityValuesBelow_;
		}

		/**
		 * <code>repeated double luminosity_values_below = 18;</code>
		 */
		@Override
		public int getLuminosityValuesBelowCount() {
			return luminosityValuesBelow_.size();
		}

		/**
		 * <code>repeated double luminosity_values_below = 18;</code>
		 */
		@Override
		public double getLuminosityValuesBelow(int index) {
			return luminosityValuesBelow_.get(index);
		}

		/**
		 * Byte length of the packed doubles, 8 per value. getSerializedSize stores it and writeTo
		 * writes it as the packed length prefix; it is -1 until the size has been computed.
		 */
		private int luminosityValuesBelowMemoizedSerializedSize = -1;

		public static final int LUMINOSITY_VALUES_ABOVE_FIELD_NUMBER = 19;
		private java.util.List<Double> luminosityValuesAbove_;

		/**
		 * <code>repeated double luminosity_values_above = 19;</code>
		 */
		@Override
		public java.util.List<Double> getLuminosityValuesAboveList() {
			return luminosityValuesAbove_;
		}

		/**
		 * <code>repeated double luminosity_values_above = 19;</code>
		 */
		@Override
		public int getLuminosityValuesAboveCount() {
			return luminosityValuesAbove_.size();
		}

		/**
		 * <code>repeated double luminosity_values_above = 19;</code>
		 */
		@Override
		public double getLuminosityValuesAbove(int index) {
			return luminosityValuesAbove_.get(index);
		}

		/**
		 * Same packed-length cache for the above list, filled by getSerializedSize and read by
		 * writeTo.
		 */
		private int luminosityValuesAboveMemoizedSerializedSize = -1;

		public static final int QOS_FIELD_NUMBER = 20;
		/**
		 * Raw enum number; 0 is the default and is not written.
		 */
		private int qos_;

		/**
		 * <code>.odil_types.smartflair.LaiEntry.QOS qos = 20;</code>
		 */
		@Override
		public int getQosValue() {
			return qos_;
		}

		/**
		 * <code>.odil_types.smartflair.LaiEntry.QOS qos = 20;</code>
		 */
		@Override
		public QOS getQos() {
			// Goes through the deprecated valueOf(int), which forwards to forNumber, and numbers
			// that have no constant come back as UNRECOGNIZED rather than null.
			QOS result = QOS.valueOf(qos_);
			return result == null ? QOS.UNRECOGNIZED : result;
		}

		public static final int ID_USER_FIELD_NUMBER = 21;
		/**
		 * Same String-or-ByteString caching as name_.
		 */
		private volatile Object idUser_;

		/**
		 * <code>string id_user = 21;</code>
		 */
		@Override
		public String getIdUser() {
			Object ref = idUser_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				idUser_ = s;
				return s;
			}
		}

		/**
		 * <code>string id_user = 21;</code>
		 */
		@Override
		public com.google.protobuf.ByteString getIdUserBytes() {
			Object ref = idUser_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);
				idUser_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString) ref;
			}
		}

		/**
		 * -1 means unknown, 0 false and 1 true. No field is required, so the check always settles
		 * on true.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			// This call must come first because it fills the two memoized packed sizes that become
			// the length prefixes below. Without it the initial -1 would be written as the length.
			getSerializedSize();
			// Each field is written only when it differs from its default, so a default field
			// costs no bytes, and the check also caches the ByteString form that writeString uses.
			// A value of -0.0 compares equal to 0D, so it is omitted and reads back as 0.0.
			if (!getNameBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 1, name_);
			}
			if (!getCropNameBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 2, cropName_);
			}
			if (laiValue_ != 0D) {
				output.writeDouble(3, laiValue_);
			}
			// A set coordinate is written even when all its own fields are default, which is how
			// presence survives a round trip.
			if (coordinates_ != null) {
				output.writeMessage(4, getCoordinates());
			}
			if (timestamp_ != 0L) {
				output.writeUInt64(5, timestamp_);
			}
			if (minBelow_ != 0D) {
				output.writeDouble(6, minBelow_);
			}
			if (maxBelow_ != 0D) {
				output.writeDouble(7, maxBelow_);
			}
			if (minAbove_ != 0D) {
				output.writeDouble(8, minAbove_);
			}
			if (maxAbove_ != 0D) {
				output.writeDouble(9, maxAbove_);
			}
			if (varianceBelow_ != 0D) {
				output.writeDouble(10, varianceBelow_);
			}
			if (varianceAbove_ != 0D) {
				output.writeDouble(11, varianceAbove_);
			}
			if (meanBelow_ != 0D) {
				output.writeDouble(12, meanBelow_);
			}
			if (meanAbove_ != 0D) {
				output.writeDouble(13, meanAbove_);
			}
			if (kCorrection_ != 0D) {
				output.writeDouble(14, kCorrection_);
			}
			if (biasCorrection_ != 0D) {
				output.writeDouble(15, biasCorrection_);
			}
			if (transmittance_ != 0D) {
				output.writeDouble(16, transmittance_);
			}
			if (type_ != false) {
				output.writeBool(17, type_);
			}
			// 146 is the packed tag for field 18, written raw. It is followed by the memoized byte
			// count as the length and then each value as a bare 8-byte double. With an empty list
			// nothing is written and the loop runs zero times.
			if (getLuminosityValuesBelowList().size() > 0) {
				output.writeUInt32NoTag(146);
				output.writeUInt32NoTag(luminosityValuesBelowMemoizedSerializedSize);
			}
			for (int i = 0; i < luminosityValuesBelow_.size(); i++) {
				output.writeDoubleNoTag(luminosityValuesBelow_.get(i));
			}
			if (getLuminosityValuesAboveList().size() > 0) {
				output.writeUInt32NoTag(154);
				output.writeUInt32NoTag(luminosityValuesAboveMemoizedSerializedSize);
			}
			for (int i = 0; i < luminosityValuesAbove_.size(); i++) {
				output.writeDoubleNoTag(luminosityValuesAbove_.get(i));
			}
			// Enum number 0 is the default and is skipped; any other number is written as is,
			// including one that QOS does not define.
			if (qos_ != QOS.ATMOSTONCE.getNumber()) {
				output.writeEnum(20, qos_);
			}
			if (!getIdUserBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 21, idUser_);
			}
		}

		/**
		 * Sums each non-default field's tag and payload and caches the total in memoizedSize;
		 * because the message is immutable, the cache stays valid. It also records the packed list
		 * byte counts that writeTo needs.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSize;
			if (size != -1)
				return size;

			size = 0;
			if (!getNameBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(1, name_);
			}
			if (!getCropNameBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(2, cropName_);
			}
			if (laiValue_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(3, laiValue_);
			}
			if (coordinates_ != null) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(4, getCoordinates());
			}
			if (timestamp_ != 0L) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(5, timestamp_);
			}
			if (minBelow_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(6, minBelow_);
			}
			if (maxBelow_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(7, maxBelow_);
			}
			if (minAbove_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(8, minAbove_);
			}
			if (maxAbove_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(9, maxAbove_);
			}
			if (varianceBelow_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(10, varianceBelow_);
			}
			if (varianceAbove_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(11, varianceAbove_);
			}
			if (meanBelow_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(12, meanBelow_);
			}
			if (meanAbove_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(13, meanAbove_);
			}
			if (kCorrection_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(14, kCorrection_);
			}
			if (biasCorrection_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(15, biasCorrection_);
			}
			if (transmittance_ != 0D) {
				size += com.google.protobuf.CodedOutputStream
						.computeDoubleSize(16, transmittance_);
			}
			if (type_ != false) {
				size += com.google.protobuf.CodedOutputStream
						.computeBoolSize(17, type_);
			}
			{
				int dataSize = 0;
				// Each double takes a fixed 8 bytes, so three values give a dataSize of 24.
				dataSize = 8 * getLuminosityValuesBelowList().size();
				size += dataSize;
				if (!getLuminosityValuesBelowList().isEmpty()) {
					// The tag 146 needs two varint bytes because it is above 127. Adding the
					// one-byte length for 24 brings a three-value field to 27 bytes, while an
					// empty list adds nothing.
					size += 2;
					size += com.google.protobuf.CodedOutputStream
							.computeInt32SizeNoTag(dataSize);
				}
				// Stored even for an empty list, where it is 0 and writeTo writes no prefix.
				luminosityValuesBelowMemoizedSerializedSize = dataSize;
			}
			{
				int dataSize = 0;
				dataSize = 8 * getLuminosityValuesAboveList().size();
				size += dataSize;
				if (!getLuminosityValuesAboveList().isEmpty()) {
					size += 2;
					size += com.google.protobuf.CodedOutputStream
							.computeInt32SizeNoTag(dataSize);
				}
				luminosityValuesAboveMemoizedSerializedSize = dataSize;
			}
			if (qos_ != QOS.ATMOSTONCE.getNumber()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(
						20, qos_);
			}
			if (!getIdUserBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(21, idUser_);
			}
			memoizedSize = size;
			return size;
		}

		/**
		 * Compares every field by value. Doubles compare through their bit patterns, so NaN equals
		 * an identical NaN while 0.0 and -0.0 differ. Strings compare in String form, which forces
		 * any cached bytes to decode, and objects that are not LaiEntry are left to the
		 * superclass.
		 */
		@Override
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof LaiEntry)) {
				return super.equals(obj);
			}
			LaiEntry other = (LaiEntry) obj;

			boolean result = true;
			result = result && getName().equals(other.getName());
			result = result && getCropName().equals(other.getCropName());
			result = result
					&& (Double.doubleToLongBits(getLaiValue()) == Double
							.doubleToLongBits(other.getLaiValue()));
			// Presence is compared first, so an unset coordinate differs from a set default one;
			// contents are compared only when this side is set.
			result = result && (hasCoordinates() == other.hasCoordinates());
			if (hasCoordinates()) {
				result = result && getCoordinates().equals(other.getCoordinates());
			}
			result = result && (getTimestamp() == other.getTimestamp());
			result = result
					&& (Double.doubleToLongBits(getMinBelow()) == Double
							.doubleToLongBits(other.getMinBelow()));
			result = result
					&& (Double.doubleToLongBits(getMaxBelow()) == Double
							.doubleToLongBits(other.getMaxBelow()));
			result = result
					&& (Double.doubleToLongBits(getMinAbove()) == Double
							.doubleToLongBits(other.getMinAbove()));
			result = result
					&& (Double.doubleToLongBits(getMaxAbove()) == Double
							.doubleToLongBits(other.getMaxAbove()));
			result = result
					&& (Double.doubleToLongBits(getVarianceBelow()) == Double
							.doubleToLongBits(other.getVarianceBelow()));
			result = result
					&& (Double.doubleToLongBits(getVarianceAbove()) == Double
							.doubleToLongBits(other.getVarianceAbove()));
			result = result
					&& (Double.doubleToLongBits(getMeanBelow()) == Double
							.doubleToLongBits(other.getMeanBelow()));
			result = result
					&& (Double.doubleToLongBits(getMeanAbove()) == Double
							.doubleToLongBits(other.getMeanAbove()));
			result = result
					&& (Double.doubleToLongBits(getKCorrection()) == Double
							.doubleToLongBits(other.getKCorrection()));
			result = result
					&& (Double.doubleToLongBits(getBiasCorrection()) == Double
							.doubleToLongBits(other.getBiasCorrection()));
			result = result
					&& (Double.doubleToLongBits(getTransmittance()) == Double
							.doubleToLongBits(other.getTransmittance()));
			result = result && (getType() == other.getType());
			result = result
					&& getLuminosityValuesBelowList().equals(
							other.getLuminosityValuesBelowList());
			result = result
					&& getLuminosityValuesAboveList().equals(
							other.getLuminosityValuesAboveList());
			// Raw numbers are compared, so two different unknown values are unequal even though
			// both read as UNRECOGNIZED.
			result = result && qos_ == other.qos_;
			result = result && getIdUser().equals(other.getIdUser());
			return result;
		}

		/**
		 * Mixes the descriptor with each field's number and value using fixed multipliers, in the
		 * same order as equals, and caches the result. Because 0 means not yet computed, a hash
		 * that happens to be 0 is recomputed on each call. The coordinate and the lists contribute
		 * only when set or non-empty.
		 */
		@Override
		public int hashCode() {
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			hash = (19 * hash) + getDescriptorForType().hashCode();
			hash = (37 * hash) + NAME_FIELD_NUMBER;
			hash = (53 * hash) + getName().hashCode();
			hash = (37 * hash) + CROP_NAME_FIELD_NUMBER;
			hash = (53 * hash) + getCropName().hashCode();
			hash = (37 * hash) + LAI_VALUE_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getLaiValue()));
			if (hasCoordinates()) {
				hash = (37 * hash) + COORDINATES_FIELD_NUMBER;
				hash = (53 * hash) + getCoordinates().hashCode();
			}
			hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(getTimestamp());
			hash = (37 * hash) + MIN_BELOW_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getMinBelow()));
			hash = (37 * hash) + MAX_BELOW_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getMaxBelow()));
			hash = (37 * hash) + MIN_ABOVE_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getMinAbove()));
			hash = (37 * hash) + MAX_ABOVE_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getMaxAbove()));
			hash = (37 * hash) + VARIANCE_BELOW_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getVarianceBelow()));
			hash = (37 * hash) + VARIANCE_ABOVE_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getVarianceAbove()));
			hash = (37 * hash) + MEAN_BELOW_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getMeanBelow()));
			hash = (37 * hash) + MEAN_ABOVE_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getMeanAbove()));
			hash = (37 * hash) + K_CORRECTION_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getKCorrection()));
			hash = (37 * hash) + BIAS_CORRECTION_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getBiasCorrection()));
			hash = (37 * hash) + TRANSMITTANCE_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashLong(Double
					.doubleToLongBits(getTransmittance()));
			hash = (37 * hash) + TYPE_FIELD_NUMBER;
			hash = (53 * hash) + Internal.hashBoolean(getType());
			if (getLuminosityValuesBelowCount() > 0) {
				hash = (37 * hash) + LUMINOSITY_VALUES_BELOW_FIELD_NUMBER;
				hash = (53 * hash) + getLuminosityValuesBelowList().hashCode();
			}
			if (getLuminosityValuesAboveCount() > 0) {
				hash = (37 * hash) + LUMINOSITY_VALUES_ABOVE_FIELD_NUMBER;
				hash = (53 * hash) + getLuminosityValuesAboveList().hashCode();
			}
			hash = (37 * hash) + QOS_FIELD_NUMBER;
			hash = (53 * hash) + qos_;
			hash = (37 * hash) + ID_USER_FIELD_NUMBER;
			hash = (53 * hash) + getIdUser().hashCode();
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * Every parseFrom overload hands its input to PARSER, which runs the stream constructor.
		 * The byte and ByteString forms throw InvalidProtocolBufferException on bad input, and the
		 * stream forms declare IOException.
		 */
		public static LaiEntry parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static LaiEntry parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static LaiEntry parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static LaiEntry parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static LaiEntry parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static LaiEntry parseFrom(java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input,
					extensionRegistry);
		}

		/**
		 * Reads a varint length first and then only that many bytes, so several messages can
		 * follow one another on one stream.
		 */
		public static LaiEntry parseDelimitedFrom(
				java.io.InputStream input) throws java.io.IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER,
					input);
		}

		public static LaiEntry parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER,
					input, extensionRegistry);
		}

		public static LaiEntry parseFrom(
				com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static LaiEntry parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input,
					extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Fresh builders come from DEFAULT_INSTANCE.toBuilder(), which takes the path that skips
		 * merging.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Copies the prototype's non-default fields into a fresh builder through mergeFrom.
		 */
		public static Builder newBuilder(LaiEntry prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			// A new Builder already holds every default, so the default instance needs no merge.
			// Any other message has its non-default fields copied in through mergeFrom.
			return this == DEFAULT_INSTANCE ? new Builder()
					: new Builder().mergeFrom(this);
		}

		/**
		 * Used when this message is nested in another builder; the parent is told through
		 * onChanged when this builder changes.
		 */
		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Protobuf type {@code odil_types.smartflair.LaiEntry}
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageV3.Builder<Builder>
				implements LaiEntryOrBuilder {
			/**
			 * Mutable counterpart of LaiEntry: setters change fields and call onChanged, and
			 * buildPartial copies the fields into a new message and freezes the lists it hands
			 * over. The builder's bitField0_ records which lists are private ArrayLists that may
			 * be changed in place.
			 */
			public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
				return LAIEntryProtos.internal_static_odil_types_smartflair_LaiEntry_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return LAIEntryProtos.internal_static_odil_types_smartflair_LaiEntry_fieldAccessorTable
						.ensureFieldAccessorsInitialized(LaiEntry.class,
								Builder.class);
			}

			// Construct using
			// de.midero.cs.sys.lai.LAIEntryProtos.LaiEntry.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
				}
			}

			/**
			 * Resets every field to the same defaults as the message's no-argument constructor and
			 * drops any nested coordinate builder.
			 */
			@Override
			public Builder clear() {
				super.clear();
				name_ = "";

				cropName_ = "";

				laiValue_ = 0D;

				if (coordinatesBuilder_ == null) {
					coordinates_ = null;
				} else {
					coordinates_ = null;
					coordinatesBuilder_ = null;
				}
				timestamp_ = 0L;

				minBelow_ = 0D;

				maxBelow_ = 0D;

				minAbove_ = 0D;

				maxAbove_ = 0D;

				varianceBelow_ = 0D;

				varianceAbove_ = 0D;

				meanBelow_ = 0D;

				meanAbove_ = 0D;

				kCorrection_ = 0D;

				biasCorrection_ = 0D;

				transmittance_ = 0D;

				type_ = false;

				luminosityValuesBelow_ = java.util.Collections.emptyList();
				// Clearing the bit marks the list as shared again, so the next change copies it
				// first.
				bitField0_ = (bitField0_ & ~0x00020000);
				luminosityValuesAbove_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00040000);
				qos_ = 0;

				idUser_ = "";

				return this;
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LAIEntryProtos.internal_static_odil_types_smartflair_LaiEntry_descriptor;
			}

			@Override
			public LaiEntry getDefaultInstanceForType() {
				return LaiEntry.getDefaultInstance();
			}

			@Override
			public LaiEntry build() {
				// isInitialized always returns true here, so build never throws and behaves like
				// buildPartial.
				LaiEntry result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public LaiEntry buildPartial() {
				LaiEntry result = new LaiEntry(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				result.name_ = name_;
				result.cropName_ = cropName_;
				result.laiValue_ = laiValue_;
				// When a nested field builder is active, its current state is built into a
				// Coordinate; otherwise the held message, or null, passes straight over.
				if (coordinatesBuilder_ == null) {
					result.coordinates_ = coordinates_;
				} else {
					result.coordinates_ = coordinatesBuilder_.build();
				}
				result.timestamp_ = timestamp_;
				result.minBelow_ = minBelow_;
				result.maxBelow_ = maxBelow_;
				result.minAbove_ = minAbove_;
				result.maxAbove_ = maxAbove_;
				result.varianceBelow_ = varianceBelow_;
				result.varianceAbove_ = varianceAbove_;
				result.meanBelow_ = meanBelow_;
				result.meanAbove_ = meanAbove_;
				result.kCorrection_ = kCorrection_;
				result.biasCorrection_ = biasCorrection_;
				result.transmittance_ = transmittance_;
				result.type_ = type_;
				// A private list is frozen and handed to the message, and its bit is cleared. Any
				// later builder change then copies the list instead of altering the built message.
				if (((bitField0_ & 0x00020000) == 0x00020000)) {
					luminosityValuesBelow_ = java.util.Collections
							.unmodifiableList(luminosityValuesBelow_);
					bitField0_ = (bitField0_ & ~0x00020000);
				}
				result.luminosityValuesBelow_ = luminosityValuesBelow_;
				if (((bitField0_ & 0x00040000) == 0x00040000)) {
					luminosityValuesAbove_ = java.util.Collections
							.unmodifiableList(luminosityValuesAbove_);
					bitField0_ = (bitField0_ & ~0x00040000);
				}
				result.luminosityValuesAbove_ = luminosityValuesAbove_;
				result.qos_ = qos_;
				result.idUser_ = idUser_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder clone() {
				return (Builder) super.clone();
			}

			@Override
			public Builder setField(
					com.google.protobuf.Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.setField(field, value);
			}

			@Override
			public Builder clearField(
					com.google.protobuf.Descriptors.FieldDescriptor field) {
				return (Builder) super.clearField(field);
			}

			@Override
			public Builder clearOneof(
					com.google.protobuf.Descriptors.OneofDescriptor oneof) {
				return (Builder) super.clearOneof(oneof);
			}

			@Override
			public Builder setRepeatedField(
					com.google.protobuf.Descriptors.FieldDescriptor field,
					int index, Object value) {
				return (Builder) super.setRepeatedField(field, index, value);
			}

			@Override
			public Builder addRepeatedField(
					com.google.protobuf.Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.addRepeatedField(field, value);
			}

			/**
			 * A LaiEntry takes the typed path below, and any other message type falls back to the
			 * reflective merge in the superclass.
			 */
			@Override
			public Builder mergeFrom(
					com.google.protobuf.Message other) {
				if (other instanceof LaiEntry) {
					return mergeFrom((LaiEntry) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies the fields of other that differ from their defaults: scalars and strings
			 * overwrite, the coordinate merges field by field, and lists append. Merging the
			 * default instance returns at once through an identity check.
			 */
			public Builder mergeFrom(LaiEntry other) {
				if (other == LaiEntry.getDefaultInstance())
					return this;
				// Empty strings count as unset and do not overwrite; the raw String or ByteString
				// object is shared rather than converted.
				if (!other.getName().isEmpty()) {
					name_ = other.name_;
					onChanged();
				}
				if (!other.getCropName().isEmpty()) {
					cropName_ = other.cropName_;
					onChanged();
				}
				if (other.getLaiValue() != 0D) {
					setLaiValue(other.getLaiValue());
				}
				if (other.hasCoordinates()) {
					mergeCoordinates(other.getCoordinates());
				}
				if (other.getTimestamp() != 0L) {
					setTimestamp(other.getTimestamp());
				}
				if (other.getMinBelow() != 0D) {
					setMinBelow(other.getMinBelow());
				}
				if (other.getMaxBelow() != 0D) {
					setMaxBelow(other.getMaxBelow());
				}
				if (other.getMinAbove() != 0D) {
					setMinAbove(other.getMinAbove());
				}
				if (other.getMaxAbove() != 0D) {
					setMaxAbove(other.getMaxAbove());
				}
				if (other.getVarianceBelow() != 0D) {
					setVarianceBelow(other.getVarianceBelow());
				}
				if (other.getVarianceAbove() != 0D) {
					setVarianceAbove(other.getVarianceAbove());
				}
				if (other.getMeanBelow() != 0D) {
					setMeanBelow(other.getMeanBelow());
				}
				if (other.getMeanAbove() != 0D) {
					setMeanAbove(other.getMeanAbove());
				}
				if (other.getKCorrection() != 0D) {
					setKCorrection(other.getKCorrection());
				}
				if (other.getBiasCorrection() != 0D) {
					setBiasCorrection(other.getBiasCorrection());
				}
				if (other.getTransmittance() != 0D) {
					setTransmittance(other.getTransmittance());
				}
				if (other.getType() != false) {
					setType(other.getType());
				}
				// If this builder's list is empty, the other's immutable list is shared and the
				// bit cleared so that a later change copies it first. Otherwise the values are
				// appended, so merging [1.0, 2.0] into [3.0] gives [3.0, 1.0, 2.0].
				if (!other.luminosityValuesBelow_.isEmpty()) {
					if (luminosityValuesBelow_.isEmpty()) {
						luminosityValuesBelow_ = other.luminosityValuesBelow_;
						bitField0_ = (bitField0_ & ~0x00020000);
					} else {
						ensureLuminosityValuesBelowIsMutable();
						luminosityValuesBelow_
								.addAll(other.luminosityValuesBelow_);
					}
					onChanged();
				}
				if (!other.luminosityValuesAbove_.isEmpty()) {
					if (luminosityValuesAbove_.isEmpty()) {
						luminosityValuesAbove_ = other.luminosityValuesAbove_;
						bitField0_ = (bitField0_ & ~0x00040000);
					} else {
						ensureLuminosityValuesAboveIsMutable();
						luminosityValuesAbove_
								.addAll(other.luminosityValuesAbove_);
					}
					onChanged();
				}
				// Number 0 counts as unset, so merging it never replaces a non-zero value already
				// held.
				if (other.qos_ != 0) {
					setQosValue(other.getQosValue());
				}
				if (!other.getIdUser().isEmpty()) {
					idUser_ = other.idUser_;
					onChanged();
				}
				onChanged();
				return this;
			}

			/**
			 * No field is required, so a builder always counts as complete.
			 */
			@Override
			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Parses into a temporary message and merges it in. On a parse failure the part read
			 * before the error is still merged, and then the error is rethrown with any wrapped
			 * IOException unwrapped.
			 */
			@Override
			public Builder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				LaiEntry parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (com.google.protobuf.InvalidProtocolBufferException e) {
					parsedMessage = (LaiEntry) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * A set bit 0x00020000 means luminosityValuesBelow_ is a private ArrayList, and
			 * 0x00040000 means the same for luminosityValuesAbove_. A clear bit means the list may
			 * be shared and must be copied before any change.
			 */
			private int bitField0_;

			/**
			 * Holds a String or a ByteString like the message's field, converting and caching on
			 * access.
			 */
			private Object name_ = "";

			/**
			 * <code>string name = 1;</code>
			 */
			public String getName() {
				Object ref = name_;
				if (!(ref instanceof String)) {
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					name_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * <code>string name = 1;</code>
			 */
			public com.google.protobuf.ByteString getNameBytes() {
				Object ref = name_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString
							.copyFromUtf8((String) ref);
					name_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
				}
			}

			/**
			 * <code>string name = 1;</code>
			 */
			public Builder setName(String value) {
				// Null is refused; the empty string is how the field is cleared.
				if (value == null) {
					throw new NullPointerException();
				}

				name_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>string name = 1;</code>
			 */
			public Builder clearName() {

				// The default instance's name is the empty string.
				name_ = getDefaultInstance().getName();
				onChanged();
				return this;
			}

			/**
			 * <code>string name = 1;</code>
			 */
			public Builder setNameBytes(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// Bytes that are not valid UTF-8 are refused here, so the field can always be
				// decoded later.
				checkByteStringIsUtf8(value);

				name_ = value;
				onChanged();
				return this;
			}

			private Object cropName_ = "";

			/**
			 * <code>string crop_name = 2;</code>
			 */
			public String getCropName() {
				Object ref = cropName_;
				if (!(ref instanceof String)) {
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					cropName_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * <code>string crop_name = 2;</code>
			 */
			public com.google.protobuf.ByteString getCropNameBytes() {
				Object ref = cropName_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString
							.copyFromUtf8((String) ref);
					cropName_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
				}
			}

			/**
			 * <code>string crop_name = 2;</code>
			 */
			public Builder setCropName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}

				cropName_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>string crop_name = 2;</code>
			 */
			public Builder clearCropName() {

				cropName_ = getDefaultInstance().getCropName();
				onChanged();
				return this;
			}

			/**
			 * <code>string crop_name = 2;</code>
			 */
			public Builder setCropNameBytes(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(value);

				cropName_ = value;
				onChanged();
				return this;
			}

			private double laiValue_;

			/**
			 * <code>double lai_value = 3;</code>
			 */
			public double getLaiValue() {
				return laiValue_;
			}

			/**
			 * <code>double lai_value = 3;</code>
			 */
			public Builder setLaiValue(double value) {

				laiValue_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double lai_value = 3;</code>
			 */
			public Builder clearLaiValue() {

				laiValue_ = 0D;
				onChanged();
				return this;
			}

			/**
			 * The coordinate lives in one place at a time: coordinates_ while no field builder
			 * exists, and coordinatesBuilder_ once getCoordinatesFieldBuilder has created one, at
			 * which point coordinates_ is set to null.
			 */
			private Coordinate coordinates_ = null;
			private com.google.protobuf.SingleFieldBuilderV3<Coordinate, Coordinate.Builder, CoordinateOrBuilder> coordinatesBuilder_;

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public boolean hasCoordinates() {
				// Once a field builder exists the field counts as set, even if nothing was ever
				// put into it.
				return coordinatesBuilder_ != null || coordinates_ != null;
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public Coordinate getCoordinates() {
				if (coordinatesBuilder_ == null) {
					return coordinates_ == null ? Coordinate
							.getDefaultInstance() : coordinates_;
				} else {
					return coordinatesBuilder_.getMessage();
				}
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public Builder setCoordinates(Coordinate value) {
				// With a field builder active, the value goes into it instead of into
				// coordinates_.
				if (coordinatesBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					coordinates_ = value;
					onChanged();
				} else {
					coordinatesBuilder_.setMessage(value);
				}

				return this;
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public Builder setCoordinates(
					Coordinate.Builder builderForValue) {
				// The passed builder is built at once, so later changes to it do not reach this
				// field.
				if (coordinatesBuilder_ == null) {
					coordinates_ = builderForValue.build();
					onChanged();
				} else {
					coordinatesBuilder_.setMessage(builderForValue.build());
				}

				return this;
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public Builder mergeCoordinates(Coordinate value) {
				// An existing coordinate is merged with value field by field; when none is set,
				// value is taken as is.
				if (coordinatesBuilder_ == null) {
					if (coordinates_ != null) {
						coordinates_ = Coordinate
								.newBuilder(coordinates_).mergeFrom(value)
								.buildPartial();
					} else {
						coordinates_ = value;
					}
					onChanged();
				} else {
					coordinatesBuilder_.mergeFrom(value);
				}

				return this;
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public Builder clearCoordinates() {
				// Dropping the field builder returns the field to plain-message mode.
				if (coordinatesBuilder_ == null) {
					coordinates_ = null;
					onChanged();
				} else {
					coordinates_ = null;
					coordinatesBuilder_ = null;
				}

				return this;
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public Coordinate.Builder getCoordinatesBuilder() {

				// Handing out a nested builder switches the field into field-builder mode, so
				// edits made through it show up in this builder.
				onChanged();
				return getCoordinatesFieldBuilder().getBuilder();
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			public CoordinateOrBuilder getCoordinatesOrBuilder() {
				if (coordinatesBuilder_ != null) {
					return coordinatesBuilder_.getMessageOrBuilder();
				} else {
					return coordinates_ == null ? Coordinate
							.getDefaultInstance() : coordinates_;
				}
			}

			/**
			 * <code>.odil_types.geodesy.Coordinate coordinates = 4;</code>
			 */
			private com.google.protobuf.SingleFieldBuilderV3<Coordinate, Coordinate.Builder, CoordinateOrBuilder> getCoordinatesFieldBuilder() {
				// Created lazily from the current coordinate, or from the default one if unset,
				// and linked to this builder as its parent for change notices.
				if (coordinatesBuilder_ == null) {
					coordinatesBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<Coordinate, Coordinate.Builder, CoordinateOrBuilder>(
							getCoordinates(), getParentForChildren(),
							isClean());
					coordinates_ = null;
				}
				return coordinatesBuilder_;
			}

			/**
			 * setTimestamp accepts any long, negative ones included, and writeTo sends a negative
			 * value as its unsigned 64-bit pattern.
			 */
			private long timestamp_;

			/**
			 * <code>uint64 timestamp = 5;</code>
			 */
			public long getTimestamp() {
				return timestamp_;
			}

			/**
			 * <code>uint64 timestamp = 5;</code>
			 */
			public Builder setTimestamp(long value) {

				timestamp_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>uint64 timestamp = 5;</code>
			 */
			public Builder clearTimestamp() {

				timestamp_ = 0L;
				onChanged();
				return this;
			}

			private double minBelow_;

			/**
			 * <code>double min_below = 6;</code>
			 */
			public double getMinBelow() {
				return minBelow_;
			}

			/**
			 * <code>double min_below = 6;</code>
			 */
			public Builder setMinBelow(double value) {

				minBelow_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double min_below = 6;</code>
			 */
			public Builder clearMinBelow() {

				minBelow_ = 0D;
				onChanged();
				return this;
			}

			private double maxBelow_;

			/**
			 * <code>double max_below = 7;</code>
			 */
			public double getMaxBelow() {
				return maxBelow_;
			}

			/**
			 * <code>double max_below = 7;</code>
			 */
			public Builder setMaxBelow(double value) {

				maxBelow_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double max_below = 7;</code>
			 */
			public Builder clearMaxBelow() {

				maxBelow_ = 0D;
				onChanged();
				return this;
			}

			private double minAbove_;

			/**
			 * <code>double min_above = 8;</code>
			 */
			public double getMinAbove() {
				return minAbove_;
			}

			/**
			 * <code>double min_above = 8;</code>
			 */
			public Builder setMinAbove(double value) {

				minAbove_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double min_above = 8;</code>
			 */
			public Builder clearMinAbove() {

				minAbove_ = 0D;
				onChanged();
				return this;
			}

			private double maxAbove_;

			/**
			 * <code>double max_above = 9;</code>
			 */
			public double getMaxAbove() {
				return maxAbove_;
			}

			/**
			 * <code>double max_above = 9;</code>
			 */
			public Builder setMaxAbove(double value) {

				maxAbove_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double max_above = 9;</code>
			 */
			public Builder clearMaxAbove() {

				maxAbove_ = 0D;
				onChanged();
				return this;
			}

			private double varianceBelow_;

			/**
			 * <code>double variance_below = 10;</code>
			 */
			public double getVarianceBelow() {
				return varianceBelow_;
			}

			/**
			 * <code>double variance_below = 10;</code>
			 */
			public Builder setVarianceBelow(double value) {

				varianceBelow_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double variance_below = 10;</code>
			 */
			public Builder clearVarianceBelow() {

				varianceBelow_ = 0D;
				onChanged();
				return this;
			}

			private double varianceAbove_;

			/**
			 * <code>double variance_above = 11;</code>
			 */
			public double getVarianceAbove() {
				return varianceAbove_;
			}

			/**
			 * <code>double variance_above = 11;</code>
			 */
			public Builder setVarianceAbove(double value) {

				varianceAbove_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double variance_above = 11;</code>
			 */
			public Builder clearVarianceAbove() {

				varianceAbove_ = 0D;
				onChanged();
				return this;
			}

			private double meanBelow_;

			/**
			 * <code>double mean_below = 12;</code>
			 */
			public double getMeanBelow() {
				return meanBelow_;
			}

			/**
			 * <code>double mean_below = 12;</code>
			 */
			public Builder setMeanBelow(double value) {

				meanBelow_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double mean_below = 12;</code>
			 */
			public Builder clearMeanBelow() {

				meanBelow_ = 0D;
				onChanged();
				return this;
			}

			private double meanAbove_;

			/**
			 * <code>double mean_above = 13;</code>
			 */
			public double getMeanAbove() {
				return meanAbove_;
			}

			/**
			 * <code>double mean_above = 13;</code>
			 */
			public Builder setMeanAbove(double value) {

				meanAbove_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double mean_above = 13;</code>
			 */
			public Builder clearMeanAbove() {

				meanAbove_ = 0D;
				onChanged();
				return this;
			}

			private double kCorrection_;

			/**
			 * <code>double k_correction = 14;</code>
			 */
			public double getKCorrection() {
				return kCorrection_;
			}

			/**
			 * <code>double k_correction = 14;</code>
			 */
			public Builder setKCorrection(double value) {

				kCorrection_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double k_correction = 14;</code>
			 */
			public Builder clearKCorrection() {

				kCorrection_ = 0D;
				onChanged();
				return this;
			}

			private double biasCorrection_;

			/**
			 * <code>double bias_correction = 15;</code>
			 */
			public double getBiasCorrection() {
				return biasCorrection_;
			}

			/**
			 * <code>double bias_correction = 15;</code>
			 */
			public Builder setBiasCorrection(double value) {

				biasCorrection_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double bias_correction = 15;</code>
			 */
			public Builder clearBiasCorrection() {

				biasCorrection_ = 0D;
				onChanged();
				return this;
			}

			private double transmittance_;

			/**
			 * <code>double transmittance = 16;</code>
			 */
			public double getTransmittance() {
				return transmittance_;
			}

			/**
			 * <code>double transmittance = 16;</code>
			 */
			public Builder setTransmittance(double value) {

				transmittance_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>double transmittance = 16;</code>
			 */
			public Builder clearTransmittance() {

				transmittance_ = 0D;
				onChanged();
				return this;
			}

			private boolean type_;

			/**
			 * <code>bool type = 17;</code>
			 */
			public boolean getType() {
				return type_;
			}

			/**
			 * <code>bool type = 17;</code>
			 */
			public Builder setType(boolean value) {

				type_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>bool type = 17;</code>
			 */
			public Builder clearType() {

				type_ = false;
				onChanged();
				return this;
			}

			private java.util.List<Double> luminosityValuesBelow_ = java.util.Collections
					.emptyList();

			/**
			 * Copies the current list into a private ArrayList the first time a change follows a
			 * share, so shared or already built lists are never changed.
			 */
			private void ensureLuminosityValuesBelowIsMutable() {
				if (!((bitField0_ & 0x00020000) == 0x00020000)) {
					luminosityValuesBelow_ = new java.util.ArrayList<Double>(
							luminosityValuesBelow_);
					bitField0_ |= 0x00020000;
				}
			}

			/**
			 * <code>repeated double luminosity_values_below = 18;</code>
			 */
			public java.util.List<Double> getLuminosityValuesBelowList() {
				// Wraps the list read-only, so callers cannot change it without going through
				// ensureLuminosityValuesBelowIsMutable.
				return java.util.Collections
						.unmodifiableList(luminosityValuesBelow_);
			}

			/**
			 * <code>repeated double luminosity_values_below = 18;</code>
			 */
			public int getLuminosityValuesBelowCount() {
				return luminosityValuesBelow_.size();
			}

			/**
			 * <code>repeated double luminosity_values_below = 18;</code>
			 */
			public double getLuminosityValuesBelow(int index) {
				return luminosityValuesBelow_.get(index);
			}

			/**
			 * <code>repeated double luminosity_values_below = 18;</code>
			 */
			public Builder setLuminosityValuesBelow(
					int index, double value) {
				ensureLuminosityValuesBelowIsMutable();
				// Throws IndexOutOfBoundsException for an index outside the current size, after
				// the list has already been made private.
				luminosityValuesBelow_.set(index, value);
				onChanged();
				return this;
			}

			/**
			 * <code>repeated double luminosity_values_below = 18;</code>
			 */
			public Builder addLuminosityValuesBelow(double value) {
				ensureLuminosityValuesBelowIsMutable();
				luminosityValuesBelow_.add(value);
				onChanged();
				return this;
			}

			/**
			 * <code>repeated double luminosity_values_below = 18;</code>
			 */
			public Builder addAllLuminosityValuesBelow(
					Iterable<? extends Double> values) {
				// The list is made private first, and then the library helper appends the given
				// values to it.
				ensureLuminosityValuesBelowIsMutable();
				com.google.protobuf.AbstractMessageLite.Builder.addAll(values,
						luminosityValuesBelow_);
				onChanged();
				return this;
			}

			/**
			 * <code>repeated double luminosity_values_below = 18;</code>
			 */
			public Builder clearLuminosityValuesBelow() {
				// Goes back to the shared empty list and clears the bit, so no private copy is
				// kept.
				luminosityValuesBelow_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00020000);
				onChanged();
				return this;
			}

			private java.util.List<Double> luminosityValuesAbove_ = java.util.Collections
					.emptyList();

			/**
			 * Same copy-before-change rule for the above list, under bit 0x00040000.
			 */
			private void ensureLuminosityValuesAboveIsMutable() {
				if (!((bitField0_ & 0x00040000) == 0x00040000)) {
					luminosityValuesAbove_ = new java.util.ArrayList<Double>(
							luminosityValuesAbove_);
					bitField0_ |= 0x00040000;
				}
			}

			/**
			 * <code>repeated double luminosity_values_above = 19;</code>
			 */
			public java.util.List<Double> getLuminosityValuesAboveList() {
				return java.util.Collections
						.unmodifiableList(luminosityValuesAbove_);
			}

			/**
			 * <code>repeated double luminosity_values_above = 19;</code>
			 */
			public int getLuminosityValuesAboveCount() {
				return luminosityValuesAbove_.size();
			}

			/**
			 * <code>repeated double luminosity_values_above = 19;</code>
			 */
			public double getLuminosityValuesAbove(int index) {
				return luminosityValuesAbove_.get(index);
			}

			/**
			 * <code>repeated double luminosity_values_above = 19;</code>
			 */
			public Builder setLuminosityValuesAbove(
					int index, double value) {
				ensureLuminosityValuesAboveIsMutable();
				luminosityValuesAbove_.set(index, value);
				onChanged();
				return this;
			}

			/**
			 * <code>repeated double luminosity_values_above = 19;</code>
			 */
			public Builder addLuminosityValuesAbove(double value) {
				ensureLuminosityValuesAboveIsMutable();
				luminosityValuesAbove_.add(value);
				onChanged();
				return this;
			}

			/**
			 * <code>repeated double luminosity_values_above = 19;</code>
			 */
			public Builder addAllLuminosityValuesAbove(
					Iterable<? extends Double> values) {
				ensureLuminosityValuesAboveIsMutable();
				com.google.protobuf.AbstractMessageLite.Builder.addAll(values,
						luminosityValuesAbove_);
				onChanged();
				return this;
			}

			/**
			 * <code>repeated double luminosity_values_above = 19;</code>
			 */
			public Builder clearLuminosityValuesAbove() {
				luminosityValuesAbove_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00040000);
				onChanged();
				return this;
			}

			private int qos_ = 0;

			/**
			 * <code>.odil_types.smartflair.LaiEntry.QOS qos = 20;</code>
			 */
			public int getQosValue() {
				return qos_;
			}

			/**
			 * <code>.odil_types.smartflair.LaiEntry.QOS qos = 20;</code>
			 */
			public Builder setQosValue(int value) {
				// Any number is accepted, including ones QOS does not define; getQos then reports
				// UNRECOGNIZED.
				qos_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>.odil_types.smartflair.LaiEntry.QOS qos = 20;</code>
			 */
			public QOS getQos() {
				// Unknown numbers read as UNRECOGNIZED rather than null.
				QOS result = QOS.valueOf(qos_);
				return result == null ? QOS.UNRECOGNIZED : result;
			}

			/**
			 * <code>.odil_types.smartflair.LaiEntry.QOS qos = 20;</code>
			 */
			public Builder setQos(QOS value) {
				// Uses getNumber, so passing UNRECOGNIZED throws IllegalArgumentException.
				if (value == null) {
					throw new NullPointerException();
				}

				qos_ = value.getNumber();
				onChanged();
				return this;
			}

			/**
			 * <code>.odil_types.smartflair.LaiEntry.QOS qos = 20;</code>
			 */
			public Builder clearQos() {

				qos_ = 0;
				onChanged();
				return this;
			}

			/**
			 * Same String-or-ByteString caching as name_.
			 */
			private Object idUser_ = "";

			/**
			 * <code>string id_user = 21;</code>
			 */
			public String getIdUser() {
				Object ref = idUser_;
				if (!(ref instanceof String)) {
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					idUser_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			/**
			 * <code>string id_user = 21;</code>
			 */
			public com.google.protobuf.ByteString getIdUserBytes() {
				Object ref = idUser_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString
							.copyFromUtf8((String) ref);
					idUser_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
				}
			}

			/**
			 * <code>string id_user = 21;</code>
			 */
			public Builder setIdUser(String value) {
				if (value == null) {
					throw new NullPointerException();
				}

				idUser_ = value;
				onChanged();
				return this;
			}

			/**
			 * <code>string id_user = 21;</code>
			 */
			public Builder clearIdUser() {

				idUser_ = getDefaultInstance().getIdUser();
				onChanged();
				return this;
			}

			/**
			 * <code>string id_user = 21;</code>
			 */
			public Builder setIdUserBytes(
					com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				checkByteStringIsUtf8(value);

				idUser_ = value;
				onChanged();
				return this;
			}

			/**
			 * Unknown fields are dropped: both methods return the builder unchanged.
			 */
			@Override
			public final Builder setUnknownFields(
					final com.google.protobuf.UnknownFieldSet unknownFields) {
				return this;
			}

			@Override
			public final Builder mergeUnknownFields(
					final com.google.protobuf.UnknownFieldSet unknownFields) {
				return this;
			}

			// @@protoc_insertion_point(builder_scope:odil_types.smartflair.LaiEntry)
		}

		// @@protoc_insertion_point(class_scope:odil_types.smartflair.LaiEntry)
		private static final LaiEntry DEFAULT_INSTANCE;
		static {
			// Built once at class initialization with all defaults; toBuilder and mergeFrom
			// compare against it by identity.
			DEFAULT_INSTANCE = new LaiEntry();
		}

		public static LaiEntry getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Every parseFrom overload reaches the stream constructor only through this parser, and
		 * each call returns a new message.
		 */
		private static final com.google.protobuf.Parser<LaiEntry> PARSER = new com.google.protobuf.AbstractParser<LaiEntry>() {
			@Override
			public LaiEntry parsePartialFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws com.google.protobuf.InvalidProtocolBufferException {
				return new LaiEntry(input, extensionRegistry);
			}
		};

		public static com.google.protobuf.Parser<LaiEntry> parser() {
			return PARSER;
		}

		@Override
		public com.google.protobuf.Parser<LaiEntry> getParserForType() {
			return PARSER;
		}

		@Override
		public LaiEntry getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

	}

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Assigned by the assigner in the static block below; getDescriptor returns null until that
	 * block has run.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	private static final com.google.protobuf.Descriptors.Descriptor internal_static_odil_types_smartflair_LaiEntry_descriptor;
	private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_odil_types_smartflair_LaiEntry_fieldAccessorTable;

	static {
		// Serialized form of the file's descriptor, handed as a string table to the library call
		// below.
		String[] descriptorData = {
				"\n\017lai_entry.proto\022\025odil_types.smartflair\032"
						+ "#odil_types/geodesy/coordinate.proto\"\273\004\n"
						+ "\010LaiEntry\022\014\n\004name\030\001 \001(\t\022\021\n\tcrop_name\030\002 \001"
						+ "(\t\022\021\n\tlai_value\030\003 \001(\001\0223\n\013coordinates\030\004 \001"
						+ "(\0132\036.odil_types.geodesy.Coordinate\022\021\n\ttim"
						+ "estamp\030\005 \001(\004\022\021\n\tmin_below\030\006 \001(\001\022\021\n\tmax_be"
						+ "low\030\007 \001(\001\022\021\n\tmin_above\030\010 \001(\001\022\021\n\tmax_above"
						+ "\030\t \001(\001\022\026\n\016variance_below\030\n \001(\001\022\026\n\016varian"
						+ "ce_above\030\013 \001(\001\022\022\n\nmean_below\030\014 \001(\001\022\022\n\nme"
						+ "an_above\030\r \001(\001\022\024\n\014k_correction\030\016 \001(\001\022\027\n\017"
						+ "bias_correction\030\017 \001(\001\022\025\n\rtransmittance\030\020"
						+ " \001(\001\022\014\n\004type\030\021 \001(\010\022\037\n\027luminosity_values_"
						+ "below\030\022 \003(\001\022\037\n\027luminosity_values_above\030\023 "
						+ "\003(\001\0220\n\003qos\030\024 \001(\0162#.odil_types.smartflair."
						+ "LaiEntry.QOS\022\017\n\007id_user\030\025 \001(\t\"6\n\003QOS\022\016\n\n"
						+ "ATMOSTONCE\020\000\022\017\n\013ATLEASTONCE\020\001\022\016\n\nEXACLYO"
						+ "NCE\020\002B#\n\021de.uos.cs.sys.laiB\016LAIEntryProto"
						+ "sb\006proto3" };
		// Callback that receives the built file descriptor; returning null means there is no
		// extension registry to fill.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				return null;
			}
		};
		// Builds the file descriptor from the serialized data, with the Coordinate file as its one
		// dependency so that field 4 can resolve its message type.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { CoordinateOuterClass
						.getDescriptor(), }, assigner);
		// Index 0 is taken as LaiEntry's message descriptor.
		internal_static_odil_types_smartflair_LaiEntry_descriptor = getDescriptor()
				.getMessageTypes().get(0);
		// The accessor names run in field-number order from 1 to 21. Each pairs with the getter,
		// setter and has methods of that name, so the order must match the descriptor's fields.
		internal_static_odil_types_smartflair_LaiEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_odil_types_smartflair_LaiEntry_descriptor,
				new String[] { "Name", "CropName", "LaiValue", "Coordinates",
						"Timestamp", "MinBelow", "MaxBelow", "MinAbove",
						"MaxAbove", "VarianceBelow", "VarianceAbove",
						"MeanBelow", "MeanAbove", "KCorrection",
						"BiasCorrection", "Transmittance", "Type",
						"LuminosityValuesBelow", "LuminosityValuesAbove",
						"Qos", "IdUser", });
		// Calling the dependency's getDescriptor makes its class finish initializing; the returned
		// value is discarded.
		CoordinateOuterClass.getDescriptor();
	}
}
