package core.result2

/**
 * Each kind is a singleton, so kinds compare by identity. The class is sealed, so a when over
 * ErrorKind can be exhaustive without else.
 */
sealed class ErrorKind {
    object ErrorKindOne : ErrorKind()
    object ErrorKindTwo : ErrorKind()
    object ErrorKindThree : ErrorKind()
    object ErrorKindFour : ErrorKind()
    object ErrorKindFive : ErrorKind()
    object ErrorKindSix : ErrorKind()
    object ErrorKindSeven : ErrorKind()
    object ErrorKindEight : ErrorKind()
    object ErrorKindNine : ErrorKind()
    object ErrorKindTen : ErrorKind()
    object ErrorKindEleven : ErrorKind()
    object ErrorKindTwelve : ErrorKind()
    object ErrorKindThirteen : ErrorKind()
    object ErrorKindFourteen : ErrorKind()
    object ErrorKindFifteen : ErrorKind()
    object ErrorKindSixteen : ErrorKind()
    object ErrorKindSeventeen : ErrorKind()
    object ErrorKindEighteen : ErrorKind()
    object ErrorKindNineteen : ErrorKind()
    object ErrorKindTwenty : ErrorKind()
    object ErrorKindTwentyOne : ErrorKind()
    object ErrorKindTwentyTwo : ErrorKind()
    object ErrorKindTwentyThree : ErrorKind()
    object ErrorKindTwentyFour : ErrorKind()
    object ErrorKindTwentyFive : ErrorKind()
    object ErrorKindTwentySix : ErrorKind()
}
