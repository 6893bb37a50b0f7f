namespace native {

int twice(int a)
{
    return a * 2 + 1;
}

}
