static inline int scale(int value)
{
    return value * 3 + 1;
}

int native_sum(int a, int b)
{
    return scale(a) + scale(b);
}

int native_twice(int a)
{
    return scale(scale(a));
}
